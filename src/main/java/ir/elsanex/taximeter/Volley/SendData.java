/*
 * Sends fire-and-forget GET requests through one lazily created Volley queue, which
 * ZarayebActivity also shares. Responses are ignored; on failure the error's type picks a message
 * that is shown as a long Toast in the caller's context. setData and setDataMessage behave
 * identically.
 */
package ir.elsanex.taximeter.Volley;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.security.SecureRandom;

public class SendData {
    /**
     * Created on first use by getRequestQueue and kept for the life of the process.
     */
    private static RequestQueue queue;

    /** One queue, and its threads, for the whole app. */
    static synchronized RequestQueue getRequestQueue(Context context){
        // Because the method is synchronized, two threads cannot both see null and build two
        // queues.
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        return queue;
    }
    public static int randomCode(){
        // nextInt(900000) gives 0 to 899999, so results run from 100000 to 999999 and always have
        // six digits.
        return 100000 + new SecureRandom().nextInt(900000);
    }
    /**
     * Queues the request and returns at once; the listeners run later on the main thread.
     */
    public static void setData(final Context context, String URL){
        RequestQueue requestQueue = getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The checks run in order and the first matching type wins; a type not listed
                // leaves errors null.
                String errors = null;
                if (error instanceof NetworkError) {errors="به اینترنت وصل نیستید!... لطفا اتصال را چک کنید";

                } else if (error instanceof ServerError) {
                    errors="درخواست شما ثبت نشده است لطفا مجددا اقدام کنید...";

                } else if (error instanceof AuthFailureError) {
                    errors="به اینترنت وصل نیستید!... لطفا اتصال را چک کنید دسترسی";
                } else if (error instanceof ParseError) {
                    errors="Parsing error! Please try again after some time!!";
                } else if (error instanceof NoConnectionError) {
                    errors="به اینترنت وصل نیستید!... لطفا اتصال را چک کنید اتصال";
                } else if (error instanceof TimeoutError) {
                    errors="به اینترنت وصل نیستید!... لطفا اتصال را چک کنید تایم";
                }
                // A Toast needs the main thread, which Volley's error delivery provides.
                Toast.makeText(context,errors,Toast.LENGTH_LONG).show();
            }
        });
        // Adding the request to the queue starts it on Volley's network threads. No handle is
        // kept, so it cannot be cancelled from here.
        requestQueue.add(stringRequest);
    }
    /**
     * Uses the same request and Toast error mapping as setData.
     */
    public static void setDataMessage(final Context context, String URL){
        RequestQueue requestQueue = getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errors = null;
                if (error instanceof NetworkError) {errors="به اینترنت وصل نیستید!... لطفا اتصال را چک کنید";

                } else if (error instanceof ServerError) {
                    errors="درخواست شما ثبت نشده است لطفا مجددا اقدام کنید...";

                } else if (error instanceof AuthFailureError) {
                    errors="به اینترنت وصل نیستید!... لطفا اتصال را چک کنید دسترسی";
                } else if (error instanceof ParseError) {
                    errors="Parsing error! Please try again after some time!!";
                } else if (error instanceof NoConnectionError) {
                    errors="به اینترنت وصل نیستید!... لطفا اتصال را چک کنید اتصال";
                } else if (error instanceof TimeoutError) {
                    errors="به اینترنت وصل نیستید!... لطفا اتصال را چک کنید تایم";
                }
                Toast.makeText(context,errors,Toast.LENGTH_LONG).show();
            }
        });
        requestQueue.add(stringRequest);
    }

}
