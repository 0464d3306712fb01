/*
 * Fetches ad settings from a URL on a background thread and copies them into the shared
 * RamBoosterAdsId. Constructing the task starts it at once, so a subclass must supply onComplete
 * and onFail, and AsyncTask requires construction on the main thread. The body is parsed as JSON;
 * the first element of its "data" array is a string of ten fields joined by four asterisks, and
 * each field is assigned by position.
 */
package com.priradex.boosterforpubg.util;

import android.os.AsyncTask;

import com.priradex.boosterforpubg.model.RamBoosterAdsId;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class RamBoosterRetriveAdsId extends AsyncTask<Void, String, String> {
    String url;

    public RamBoosterRetriveAdsId(String url) {
        this.url = url;
        execute();
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            return fetch(url);
        } catch (IOException e) {
            // Runs onFail on the background thread for I/O errors; null is then returned, so
            // onPostExecute does nothing.
            onFail(e);
        }
        return null;
    }

    /**
     * Reads the whole body at url, its lines joined without separators.
     */
    static String fetch(String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        StringBuilder builder = new StringBuilder();

        String inputLine;
        try {
            while ((inputLine = bufferedReader.readLine()) != null) {
                builder.append(inputLine);
            }
        } finally {
            // Closing in finally releases the stream even when a read throws midway.
            bufferedReader.close();
        }

        return builder.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (null != result) {
            try {
                // Example: data[0] of "a****b****c****d****e****f****g****h****i****Yes" sets the
                // nine ids from a to i and sets the update flag to true.
                JSONObject jsonObject = new JSONObject(result);
                JSONArray data = jsonObject.getJSONArray("data");
                String ads = data.get(0).toString();

                // With fewer than ten fields an index exception is thrown, onFail runs on the main
                // thread, and setters that ran before it keep their new values.
                String[] adsIds = ads.split("\\*\\*\\*\\*");

                RamBoosterAdsId.getSingleton().setGoogleAdMobeAppId(adsIds[0]);
                RamBoosterAdsId.getSingleton().setGoogleAdMobeBannerId(adsIds[1]);
                RamBoosterAdsId.getSingleton().setGoogleAdMobeInterstitialId(adsIds[2]);

                RamBoosterAdsId.getSingleton().setFbNativeId(adsIds[3]);
                RamBoosterAdsId.getSingleton().setFbBannerId(adsIds[4]);
                RamBoosterAdsId.getSingleton().setFbInterstitialId(adsIds[5]);

                RamBoosterAdsId.getSingleton().setMoPubBannerId(adsIds[6]);
                RamBoosterAdsId.getSingleton().setMoPubInterstitialId(adsIds[7]);
                RamBoosterAdsId.getSingleton().setMoPubNativeId(adsIds[8]);

                RamBoosterAdsId.getSingleton().setUpdateAvailable(adsIds[9].toLowerCase().equals("yes"));
                // Runs on the main thread, only after all ten fields have been stored.
                onComplete();
            } catch (Exception ex) {
                onFail(ex);
            }
        }
    }

    public abstract void onComplete();

    public abstract void onFail(Exception ex);

}
