/*
 * Fetches one URL off the UI thread, choosing HttpUtils.GetData or HttpUtils.getCode by flag, and
 * reports to CallBackNet.
 */
package com.velneza.netTask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public class ImageTask extends AsyncTask<String, Void, String> {

    Context context;

    CallBackNet net;
    String flag;

    public ImageTask(CallBackNet n, String flag, Context context) {
        net = n;
        this.context = context;
        this.flag = flag;
    }

    /**
     * flag must be non-null, since equals is called on it; only arg0[0] is read, so execute needs
     * at least one URL.
     */
    @Override
    protected String doInBackground(String... arg0) {
        String data = null;
        if (flag.equals("无")) {
            Log.e("ImageTask", "-----here");
            data = HttpUtils.GetData(arg0[0]);
        } else {
            Log.e("ImageTask", "-----there");
            data = HttpUtils.getCode(arg0[0], context);
        }

        return data;
    }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Substring test: any text containing "ok" succeeds; null fails.
        if (result != null && result.contains("ok")) {
            net.onSuccess(result);
        } else {
            net.onFailed();
        }

    }
}
