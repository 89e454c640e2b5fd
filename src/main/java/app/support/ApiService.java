package app.support;

import m7.f0_2;

import x7.b_2;
import z7.i_2;
import z7.o_2;
import z7.t_2;

public interface ApiService {
    @o_2("user_signup")
    b_2<f0_2> signUp(@t_2("q") String ask);

    @o_2("user_login")
    b_2<f0_2> login(@t_2("q") String ask);

    @o_2("get_user_balance")
    b_2<f0_2> getUserBalance(@t_2("q") String ask, @i_2("Authorization") String observer);

    @o_2("get_redeem_count")
    b_2<f0_2> getRedeemCount(@t_2("q") String ask, @i_2("Authorization") String observer);

    @o_2("get_redeems")
    b_2<f0_2> getRedeems(@t_2("q") String ask, @i_2("Authorization") String observer);

    @o_2("set_redeem")
    b_2<f0_2> setRedeem(@t_2("q") String ask, @i_2("Authorization") String observer);

    @o_2("get_transactions")
    b_2<f0_2> getTransactions(@t_2("q") String ask, @i_2("Authorization") String observer);

    @o_2("get_news")
    b_2<f0_2> getNews(@t_2("q") String ask);

    @o_2("add_bonus")
    b_2<f0_2> addBonus(@t_2("q") String ask, @i_2("Authorization") String observer);

    @o_2("get_wallpaper")
    b_2<f0_2> getWallpaper(@t_2("q") String ask);

    @o_2("splash_data_update")
    b_2<f0_2> splashDataUpdate(@t_2("q") String ask, @i_2("Authorization") String observer);

    @o_2("pre_splash_update")
    b_2<f0_2> preSplashUpdate(@t_2("q") String ask);
}
