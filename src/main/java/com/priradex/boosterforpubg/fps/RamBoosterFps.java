/*
 * Measures the display frame rate by counting Choreographer callbacks over fixed windows. Each
 * reading is written into a text view added to the window manager above other apps and is also
 * passed to a listener. Configuration happens on the instance built by stock(), and
 * useCustomControl() then stores that instance in a static field. The static play() and finish()
 * act only on that stored instance. Each frame callback posts itself again, so counting goes on
 * until hide removes the callback.
 */
package com.priradex.boosterforpubg.fps;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Choreographer;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Frame-rate meter shown over other apps. stock() begins its set-up, each setter returns it, and
 * useCustomControl() keeps it for the static play() and finish() to drive.
 */
public class RamBoosterFps implements Choreographer.FrameCallback {
    /**
     * Null until useCustomControl runs. Calling play or finish before that throws
     * NullPointerException.
     */
    private static RamBoosterFps meter;
    private final Application application;
    private RamBoosterFpsPosition position = RamBoosterFpsPosition.TOP_RIGHT;
    /**
     * Length of one measuring window in milliseconds. One reading is produced per window.
     */
    private int interval = 500;
    private int color = Color.WHITE;
    private float size = 14f;
    private float alpha = 1f;
    private RamBoosterFpsHelper listener;
    private TextView overlay;
    /**
     * Frame time at which the current window began. 0 means no window has started yet.
     */
    private long intervalStartNanos;
    /**
     * Frames seen since the window's first frame; that first frame is not counted itself.
     */
    private int frames;

    private RamBoosterFps(Application application) {
        this.application = application;
    }

    public static RamBoosterFps stock(Application application) {
        return new RamBoosterFps(application);
    }

    public RamBoosterFps position(RamBoosterFpsPosition position) {
        this.position = position;
        return this;
    }

    public RamBoosterFps interval(int intervalMs) {
        this.interval = intervalMs;
        return this;
    }

    public RamBoosterFps color(int color) {
        this.color = color;
        return this;
    }

    public RamBoosterFps size(float sizeSp) {
        this.size = sizeSp;
        return this;
    }

    public RamBoosterFps alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public RamBoosterFps listener(RamBoosterFpsHelper listener) {
        this.listener = listener;
        return this;
    }

    public void useCustomControl() {
        meter = this;
    }

    /**
     * Shows the overlay and starts counting frames; a meter already playing stays as it is.
     */
    public static void play() {
        meter.show();
    }

    public static void finish() {
        meter.hide();
    }

    private WindowManager windowManager() {
        return (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
    }

    @SuppressWarnings("deprecation")
    private void show() {
        if (overlay != null) {
            return;
        }
        overlay = new TextView(application);
        overlay.setTextColor(color);
        overlay.setTextSize(size);
        overlay.setAlpha(alpha);
        // TYPE_PHONE is refused for overlays from O on, where TYPE_APPLICATION_OVERLAY is
        // required. Both types need the draw-over-other-apps permission.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = position.getGravity();
        windowManager().addView(overlay, params);
        // Resetting these makes the first frame after showing open a fresh window, rather than
        // measuring from a frame time left over from an earlier run.
        intervalStartNanos = 0;
        frames = 0;
        // Choreographer.getInstance() belongs to the calling thread, which must have a Looper.
        // show, hide and doFrame must all use that same thread, or removeFrameCallback will miss
        // the posted callback.
        Choreographer.getInstance().postFrameCallback(this);
    }

    private void hide() {
        // The callback is removed before the view, so no later frame can write to an overlay that
        // has already been set to null.
        Choreographer.getInstance().removeFrameCallback(this);
        if (overlay != null) {
            windowManager().removeView(overlay);
            overlay = null;
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (intervalStartNanos == 0) {
            intervalStartNanos = frameTimeNanos;
        } else {
            frames++;
        }
        long elapsedNanos = frameTimeNanos - intervalStartNanos;
        // The multiplication is done in long, so long intervals cannot overflow int. Example with
        // a 500 ms window and 16 ms frames: 32 counted frames span 512,000,000 ns, which gives
        // 32e9 / 512e6 = 62.5 fps, shown as 63.
        if (elapsedNanos >= interval * 1_000_000L) {
            double fps = frames * 1e9 / elapsedNanos;
            overlay.setText(String.valueOf(Math.round(fps)));
            // The listener has to be set before play, because a null listener throws here on the
            // first reading.
            listener.onFpsUpdate(fps);
            // The closing frame becomes the next window's start and is not counted again.
            intervalStartNanos = frameTimeNanos;
            frames = 0;
        }
        // Reposting keeps the loop alive; without it doFrame would run only once.
        Choreographer.getInstance().postFrameCallback(this);
    }
}
