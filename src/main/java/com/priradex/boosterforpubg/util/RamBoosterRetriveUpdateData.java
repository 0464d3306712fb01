package com.priradex.boosterforpubg.util;

import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Fetches the update notice at url: data[0] holds the title, the button text and the package name
 * joined by four asterisks. Subclasses receive onDataComplete or onDataFail.
 */
public abstract class RamBoosterRetriveUpdateData extends AsyncTask<Void, String, String> {
    String url;

    public RamBoosterRetriveUpdateData(String url) {
        this.url = url;
        execute();
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            return RamBoosterRetriveAdsId.fetch(url);
        } catch (IOException e) {
            onDataFail(e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (null != result) {
            try {
                String update = new JSONObject(result).getJSONArray("data").get(0).toString();
                String[] fields = update.split("\\*\\*\\*\\*");
                onDataComplete(fields[0], fields[1], fields[2]);
            } catch (Exception ex) {
                onDataFail(ex);
            }
        }
    }

    public abstract void onDataComplete(String title, String button, String pckName);

    public abstract void onDataFail(Exception e);
}
