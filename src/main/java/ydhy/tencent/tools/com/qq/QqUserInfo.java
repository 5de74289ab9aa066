/*
 * Receives get_user_info's answer as a plain bean. ret and msg report the outcome, and the
 * remaining fields are the profile, with every value held as a string except ret.
 */
package ydhy.tencent.tools.com.qq;

/**
 * The fields of get_user_info's answer; fastjson binds them by name, so they keep QQ's names.
 */
public class QqUserInfo {

    /**
     * QqTest expects 0 on success. The field is Integer, so it stays null when the answer has no
     * ret key.
     */
    private Integer ret;

    private String msg;

    private String nickname;

    private String gender;

    private String province;

    private String city;

    /**
     * The birth year as text, for example "1990", not as a number.
     */
    private String year;

    /**
     * This and figureurl_qq_2 are the 40-pixel and 100-pixel avatar URLs. QqTest expects both to
     * contain the openid.
     */
    private String figureurl_qq_1;

    private String figureurl_qq_2;

    public Integer getRet() {
        return ret;
    }

    public void setRet(Integer ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getFigureurl_qq_1() {
        return figureurl_qq_1;
    }

    public void setFigureurl_qq_1(String figureurl_qq_1) {
        this.figureurl_qq_1 = figureurl_qq_1;
    }

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }

    public void setFigureurl_qq_2(String figureurl_qq_2) {
        this.figureurl_qq_2 = figureurl_qq_2;
    }
}
