/*
 * Stand-in for PLDroidPlayer's player engine (plain): it opens the stream and reports prepared,
 * info (rendering start), completion and errors; it decodes and renders nothing. An http(s) stream
 * is read until its end (completion) or until stopped; other schemes (rtmp...) have no transport
 * here and count as prepared at once; a path without a scheme is an invalid URI.
 */
package com.pili.pldroid.player;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PLMediaPlayer {
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    public static final int ERROR_CODE_INVALID_URI = -2;
    public static final int ERROR_CODE_IO_ERROR = -5;

    public interface OnPreparedListener {
        void onPrepared(PLMediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    private OnPreparedListener preparedListener;
    private OnInfoListener infoListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private String path;
    private boolean playing;
    private StreamTask task;

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setDataSource(String path) {
        stop();
        this.path = path;
    }

    public void prepareAsync() {
        task = new StreamTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void start() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stop() {
        playing = false;
        if (task != null) {
            task.cancel(false);
            task = null;
        }
    }

    private class StreamTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            String scheme = path == null ? null : Uri.parse(path).getScheme();
            if (scheme == null) {
                return ERROR_CODE_INVALID_URI;
            }
            if (!scheme.startsWith("http")) {
                publishProgress();
                return null;
            }
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return ERROR_CODE_IO_ERROR;
                }
                publishProgress();
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[8192];
                while (!isCancelled() && in.read(buffer) != -1) {
                    // the bytes are not decoded
                }
                in.close();
                return 0;
            } catch (IOException e) {
                return ERROR_CODE_IO_ERROR;
            }
        }

        /**
         * This stub fires prepared and rendering start together once the connection answers, even
         * before start() is called. A real player reports rendering start only after its first
         * frame is drawn, once playback has begun.
         */
        @Override
        protected void onProgressUpdate(Void... values) {
            if (preparedListener != null) {
                preparedListener.onPrepared(PLMediaPlayer.this);
            }
            if (infoListener != null) {
                infoListener.onInfo(PLMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result == null) {
                return;
            }
            playing = false;
            if (result == 0 && completionListener != null) {
                completionListener.onCompletion(PLMediaPlayer.this);
            } else if (result != 0 && errorListener != null) {
                errorListener.onError(PLMediaPlayer.this, result);
            }
        }
    }
}
