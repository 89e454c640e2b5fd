/*
 * Runs one encrypted API call off the main thread and hands the decrypted reply to a callback. The
 * constructor fixes the context, action and callback. onPreExecute builds the Retrofit service,
 * shows an optional progress dialog and rewrites the AES key and IV from stored name preferences.
 * doInBackground picks the request by comparing action with string resources, encrypts a
 * form-style message and returns the raw response body. onPostExecute decrypts that body with the
 * same key and calls onResult with the text, the action and the HTTP code. secretKey, iv,
 * responseCode and apiService are shared state across these steps.
 */
package com.minelio.buddynews;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.Window;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.support.AesEncryptor;
import app.support.ApiService;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BackgroundWorker extends AsyncTask{

    /**
     * Used for string lookups, preferences and the dialog; a Dialog needs an activity context to
     * show.
     */
    @SuppressLint("StaticFieldLeak")
    public Context context;
    public String action;
    public ResultCallback callback;
    public Dialog progressDialog;
    public boolean showProgress;
    /**
     * These four values are decoded from the native methods once per instance. The static block
     * runs before any instance exists, so the library is loaded before these calls. new String
     * uses the platform default charset.
     */
    public String accessKey = new String(Base64.decode(x(), 0));
    public String secretKey = new String(Base64.decode(a(), 0));
    public String iv = new String(Base64.decode(b(), 0));
    public String baseUrl = new String(Base64.decode(z(), 0));
    /**
     * Stays 201 when no HTTP response came back; otherwise it holds that response's status code.
     */
    public int responseCode=201;
    // What a request that got no readable answer hands on: an error with the message callers show
    public static final String FALLBACK_ANSWER="{error:true,message:\"Server Not Responding Please Try After Some Time.\"}";
    // Base64-encoded values supplied by the native library
    public native String a();
    public native String b();
    public native String x();
    public ApiService apiService;
    public native String z();

    static{
      System.loadLibrary("buddynews");
    }

    @Override
    public Object doInBackground(Object[] objects) {
        // Every parameter must be a String, or Arrays.copyOf throws ArrayStoreException. Positions
        // are fixed per action, for example token at 0 and user id at 1.
        String[] params=Arrays.copyOf(objects, objects.length, String[].class);

        // Each branch returns on success. On an exception the stack trace is printed and control
        // falls through the later checks; when none of them matches, it reaches the fallback at
        // the end.
        if(action.equals(context.getString(R.string.get_balance))){
            try {
                String token=params[0];
                String id=params[1];
                // The message is a list of key=value pairs joined by &, with the access key first;
                // the user id is not URL-encoded.
                String message="access_key="+accessKey+"&"+context.getString(R.string.user_id)+"="+id;
                String encrypedMessage=AesEncryptor.encrypt(secretKey, iv, message);
                Response<ResponseBody> response=apiService.getUserBalance(encrypedMessage,"Bearer "+token).execute();
                // Set before the body is read, so if body() is null the fallback goes out with
                // this status code instead of 201.
                responseCode=response.code();
                return response.body().string();
            }catch (Exception e){
                e.printStackTrace();
            }

        }


        if(action.equals(context.getString(R.string.get_transactions))){
            try {
                String token=params[0];
                String id=params[1];
                String message="access_key="+accessKey+"&"+context.getString(R.string.user_id)+"="+id;
                String encrypedMessage=AesEncryptor.encrypt(secretKey, iv, message);
                Response<ResponseBody> response=apiService.getTransactions(encrypedMessage,"Bearer "+token).execute();
                responseCode=response.code();
                return response.body().string();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        if(action.equals(context.getString(R.string.get_redeems))){
            try {
                String token=params[0];
                String id=params[1];
                String message="access_key="+accessKey+"&"+context.getString(R.string.user_id)+"="+id;
                String encrypedMessage=AesEncryptor.encrypt(secretKey, iv, message);
                Response<ResponseBody> response=apiService.getRedeems(encrypedMessage,"Bearer "+token).execute();
                responseCode=response.code();
                return response.body().string();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        if(action.equals(context.getString(R.string.get_redeems_count))){
            try {
                String token=params[0];
                String id=params[1];
                String message="access_key="+accessKey+"&"+context.getString(R.string.user_id)+"="+id;
                String encrypedMessage=AesEncryptor.encrypt(secretKey, iv, message);
                Response<ResponseBody> response=apiService.getRedeemCount(encrypedMessage,"Bearer "+token).execute();
                responseCode=response.code();
                return response.body().string();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        if(action.equals(context.getString(R.string.set_redeem))){
            try {
                String token=params[0];
                String id=params[1];
                String amount=params[2];
                String title=params[3];
                String type=params[4];
                String redeemId=params[5];
                String captcha=params[6];
                // Redeem id, type and title are URL-encoded as UTF-8; amount, captcha token and
                // user id are inserted as they are.
                String message="access_key="+accessKey+"&redeem_id="+URLEncoder.encode(redeemId,"UTF-8")+"&type="+URLEncoder.encode(type,"UTF-8")+"&title="+URLEncoder.encode(title,"UTF-8")+"&redeem_amount="+amount+"&recapcha_token="+captcha+"&"+context.getString(R.string.user_id)+"="+id;
                String encrypedMessage=AesEncryptor.encrypt(secretKey, iv, message);
                Response<ResponseBody> response=apiService.setRedeem(encrypedMessage,"Bearer "+token).execute();
                responseCode=response.code();
                return response.body().string();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        if(action.equals(context.getString(R.string.login))){
            try {
                String email=params[0];
                String password=params[1];
                String captcha=params[2];
                // Login sends no bearer token. Email and password are URL-encoded so that
                // characters such as & or = cannot split the pair list.
                String message="access_key="+accessKey+"&"+context.getString(R.string.password)+"="+URLEncoder.encode(password,"UTF-8")+"&"+context.getString(R.string.recapcha_token)+"="+captcha+"&"+context.getString(R.string.email)+"="+URLEncoder.encode(email,"UTF-8");
                String encrypedMessage=AesEncryptor.encrypt(secretKey, iv, message);
                Response<ResponseBody> response=apiService.login(encrypedMessage).execute();
                responseCode=response.code();
                return response.body().string();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        if(action.equals(context.getString(R.string.signup))){
            try {
                String name=params[0];
                String email=params[1];
                String number=params[2];
                String deviceId=params[3];
                String password=params[4];
                String captcha=params[5];
                String referralCode=params[6];
                // Device id and captcha token are the only signup fields that are not URL-encoded.
                String message="access_key="+accessKey+"&"+context.getString(R.string.email)+"="+URLEncoder.encode(email,"UTF-8")+"&"+context.getString(R.string.name)+"="+URLEncoder.encode(name,"UTF-8")+"&"+
                        context.getString(R.string.phone)+"="+URLEncoder.encode(number,"UTF-8")+"&"+context.getString(R.string.password)+"="+URLEncoder.encode(password,"UTF-8")+"&"+
                        context.getString(R.string.device_id)+"="+deviceId+"&"+context.getString(R.string.referral_code)+"="+URLEncoder.encode(referralCode,"UTF-8")+"&"+
                        context.getString(R.string.recapcha_token)+"="+captcha;
                String encrypedMessage=AesEncryptor.encrypt(secretKey, iv, message);
                Response<ResponseBody> response=apiService.signUp(encrypedMessage).execute();
                responseCode=response.code();
                return response.body().string();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        if(action.equals(context.getString(R.string.splash_update))){
            try {
                String token=params[0];
                String id=params[1];
                String message="access_key="+accessKey+"&"+context.getString(R.string.user_id)+"="+id;
                String encrypedMessage=AesEncryptor.encrypt(secretKey, iv, message);
                Response<ResponseBody> response=apiService.splashDataUpdate(encrypedMessage,"Bearer "+token).execute();
                responseCode=response.code();
                Log.d("hemus",""+responseCode);
                Log.d("hemus",response.message());
                return response.body().string();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        if(action.equals(context.getString(R.string.pre_splash_update))){

            try {
                // Only the access key is sent, with no token, both here and in the wallpaper
                // request.
                String message="access_key="+accessKey;
                String encrypedMessage=AesEncryptor.encrypt(secretKey, iv, message);
                Response<ResponseBody> response=apiService.preSplashUpdate(encrypedMessage).execute();
                responseCode=response.code();
                return response.body().string();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        if(action.equals(context.getString(R.string.get_wallpaper))){

            try {
                String message="access_key="+accessKey;
                String encrypedMessage=AesEncryptor.encrypt(secretKey, iv, message);
                Response<ResponseBody> response=apiService.getWallpaper(encrypedMessage).execute();
                responseCode=response.code();
                return response.body().string();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if(action.equals(context.getString(R.string.add_news_bonus))){

            try {
                String token=params[0];
                String id=params[1];
                String message="access_key="+accessKey+"&"+context.getString(R.string.user_id)+"="+id;
                String encrypedMessage=AesEncryptor.encrypt(secretKey, iv, message);
                Response<ResponseBody> response=apiService.addBonus(encrypedMessage,"Bearer "+token).execute();
                responseCode=response.code();
                return response.body().string();
            }catch (Exception e){
                e.printStackTrace();
            }

        }


        if(action.equals(context.getString(R.string.get_news))){

            try {
                String category=params[0];

                // The category from params[0] goes out unencoded as the news type value.
                String message="access_key="+accessKey+"&"+context.getString(R.string.news_type)+"="+category;
                String encrypedMessage=AesEncryptor.encrypt(secretKey, iv, message);
                Response<ResponseBody> response=apiService.getNews(encrypedMessage).execute();
                responseCode=response.code();
                Log.d("hemus",""+responseCode);
                Log.d("hemus",response.message());
                return response.body().string();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        // The fallback is encrypted with the same key and IV as the requests, so onPostExecute
        // decrypts it the way it decrypts a server reply.
        String outputData=FALLBACK_ANSWER;
        String enc= AesEncryptor.encrypt(secretKey, iv, outputData);
        return enc;
    }

    @Override
    public void onPostExecute(Object o) {

        // A null result throws on split inside the try below and is reported as the fallback.
        String result=(String) o;

        if(showProgress) {
            // The dialog is built in onPreExecute even when hidden, so it only needs dismissing
            // when it was shown.
            progressDialog.dismiss();
        }
        String key=secretKey;
        String data;

        try {
            // Splits on ':' into ciphertext at index 0 and IV at index 1. A reply with no colon
            // throws ArrayIndexOutOfBoundsException and takes the fallback path.
            String encodedData[]=result.split(":");
            byte[] ivData = Base64.decode(encodedData[1], 0);
            IvParameterSpec ivParam = new IvParameterSpec(ivData);
            // The key is the UTF-8 bytes of the rewritten secretKey, so AES needs it to come to
            // 16, 24 or 32 bytes. The IV taken from the reply must be 16 bytes for CBC.
            SecretKeySpec secretSpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, secretSpec, ivParam);
            byte[] rawData = Base64.decode(encodedData[0], 0);
            byte[] originalData = cipher.doFinal(rawData);
            // Decoded with the platform default charset.
            data=new String(originalData);
        }catch (Exception e){
            // A reply that is not in the encrypted form is reported as the worker's own fallback error
            data=FALLBACK_ANSWER;
            // Resets the code so the fallback error is not reported with the HTTP status of a
            // reply that could not be read.
            responseCode=201;

        }
        // AsyncTask runs this on the main thread, so the callback may touch views directly.
        callback.onResult(data,action,responseCode);
    }

    @Override
    public void onPreExecute() {
        // Builds the HTTP client for baseUrl and the ApiService proxy
        apiService = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.alert_dialog_progress);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if(progressDialog.getWindow()!=null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Not cancellable, so it closes only through the dismiss in onPostExecute.
        progressDialog.setCancelable(false);
        if(showProgress) {
            progressDialog.show();
        }


        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        // Compares with the literal action text, not the string resource; for that action the key
        // and IV stay as decoded.
        if(!action.equals("pre_splash_update")) {
            // A missing name defaults to empty, which makes the substring below throw; both names
            // need at least seven characters.
            String fname=pref.getString(context.getString(R.string.fname), "");
            String lname=pref.getString(context.getString(R.string.lname), "");
            // Replaces selected key and iv characters with successive characters of fname and lname
            int charIndex = 0;
            // The positions i that qualify are 1, 2, 3, 5, 7, 11 and 13, so seven characters are
            // replaced, at indexes 0, 1, 2, 4, 6, 10 and 12. For example, fname's first character
            // lands at key index 0 and its seventh at index 12. secretKey and iv therefore need at
            // least 13 characters.
            for (int i = 1; i <= 16; i++) {
                if (i == 1 || i == 2 || i == 3 || (i % 2 != 0 && i % 3 != 0)) {
                    // The prefix up to i-1 is kept, one name character replaces index i-1, and the
                    // rest from i on is kept, so the length does not change.
                    secretKey = secretKey.substring(0, (i - 1)) + fname.substring(charIndex, charIndex + 1) + secretKey.substring(i, secretKey.length());
                    iv = iv.substring(0, (i - 1)) + lname.substring(charIndex, charIndex + 1) + iv.substring(i, iv.length());
                    charIndex++;
                }
            }
        }
    }

    /**
     * Callers get the plaintext reply, the action that produced it and the status code.
     */
    public interface  ResultCallback{
        public void onResult(String data, String action, int responseCode);
    }

    /**
     * Does no network or key work; that starts when execute() runs onPreExecute on the calling
     * thread.
     */
    public BackgroundWorker(Context context, ResultCallback callback, String action, boolean showProgress){
        this.context=context;
        this.action=action;
        this.callback=callback;
        this.showProgress=showProgress;
    }


}
