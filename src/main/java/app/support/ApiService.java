/*
 * Declares a Retrofit interface of twelve POST endpoints, each relative to the Retrofit base URL.
 * Every call sends its whole payload in a single "q" query parameter and returns the raw response
 * body undecoded, leaving parsing to the caller. Seven of them also take a second string that
 * Retrofit sends as the Authorization header.
 */
package app.support;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Sign-up, login, news, wallpaper and pre-splash calls send no Authorization header, so they
     * can run before any token exists; the others need one as their second argument.
     */
    @POST("user_signup")
    Call<ResponseBody> signUp(@Query("q") String ask);

    @POST("user_login")
    Call<ResponseBody> login(@Query("q") String ask);

    @POST("get_user_balance")
    Call<ResponseBody> getUserBalance(@Query("q") String ask, @Header("Authorization") String observer);

    @POST("get_redeem_count")
    Call<ResponseBody> getRedeemCount(@Query("q") String ask, @Header("Authorization") String observer);

    @POST("get_redeems")
    Call<ResponseBody> getRedeems(@Query("q") String ask, @Header("Authorization") String observer);

    @POST("set_redeem")
    Call<ResponseBody> setRedeem(@Query("q") String ask, @Header("Authorization") String observer);

    @POST("get_transactions")
    Call<ResponseBody> getTransactions(@Query("q") String ask, @Header("Authorization") String observer);

    @POST("get_news")
    Call<ResponseBody> getNews(@Query("q") String ask);

    @POST("add_bonus")
    Call<ResponseBody> addBonus(@Query("q") String ask, @Header("Authorization") String observer);

    @POST("get_wallpaper")
    Call<ResponseBody> getWallpaper(@Query("q") String ask);

    @POST("splash_data_update")
    Call<ResponseBody> splashDataUpdate(@Query("q") String ask, @Header("Authorization") String observer);

    @POST("pre_splash_update")
    Call<ResponseBody> preSplashUpdate(@Query("q") String ask);
}
