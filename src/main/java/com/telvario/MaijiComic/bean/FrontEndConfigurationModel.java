/*
 * Holds the client configuration as one object: third-party app settings, ad position values,
 * navigation entries, single-string settings and a catalog list. Top-level fields have no
 * annotations. Only the nested AdPositionBean names its keys explicitly, because those keys
 * contain "/" and "(n)", which no Java field name can hold. The three static nested classes hold
 * no reference to an outer instance, so each can be built and serialized on its own.
 */
package com.telvario.MaijiComic.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FrontEndConfigurationModel implements Serializable {
    /**
     * Each entry is a ThirdConfigModel with Name, AppId and AppSecret; the list stays null until
     * set.
     */
    private List<ThirdConfigModel> ThirdConfig;
    private String Tv;
    private AdPositionBean AdPosition;
    /**
     * Declared as ArrayList rather than List, so the getter returns a concrete list type that is
     * itself Serializable.
     */
    private ArrayList<MaijiNavigationBean> MaijiNavigation;
    private String CustomerService;
    private String PasswordModify;
    private String UserInfoModify;
    private String VipView;
    /**
     * Catalog entries are CatalogViewModel objects; serializing this whole model works only while
     * that type is Serializable too.
     */
    private List<CatalogViewModel> Catalog;

    public List<ThirdConfigModel> getThirdConfig() {
        return ThirdConfig;
    }

    public void setThirdConfig(List<ThirdConfigModel> thirdConfig) {
        ThirdConfig = thirdConfig;
    }

    public String getTv() {
        return Tv;
    }

    public void setTv(String tv) {
        Tv = tv;
    }

    public AdPositionBean getAdPosition() {
        return AdPosition;
    }

    public void setAdPosition(AdPositionBean adPosition) {
        AdPosition = adPosition;
    }

    public ArrayList<MaijiNavigationBean> getMaijiNavigation() {
        return MaijiNavigation;
    }

    public void setMaijiNavigation(ArrayList<MaijiNavigationBean> maijiNavigation) {
        MaijiNavigation = maijiNavigation;
    }

    public String getCustomerService() {
        return CustomerService;
    }

    public void setCustomerService(String customerService) {
        CustomerService = customerService;
    }

    public String getPasswordModify() {
        return PasswordModify;
    }

    public void setPasswordModify(String passwordModify) {
        PasswordModify = passwordModify;
    }

    public String getUserInfoModify() {
        return UserInfoModify;
    }

    public void setUserInfoModify(String userInfoModify) {
        UserInfoModify = userInfoModify;
    }

    public String getVipView() {
        return VipView;
    }

    public void setVipView(String vipView) {
        VipView = vipView;
    }

    public List<CatalogViewModel> getCatalog() {
        return Catalog;
    }

    public void setCatalog(List<CatalogViewModel> catalog) {
        Catalog = catalog;
    }

    /**
     * Name, AppId and AppSecret for one third-party service, stored as given; nothing here checks
     * that any of them is set.
     */
    public static class ThirdConfigModel implements Serializable {
        private String Name;
        private String AppId;
        private String AppSecret;

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getAppId() {
            return AppId;
        }

        public void setAppId(String appId) {
            AppId = appId;
        }

        public String getAppSecret() {
            return AppSecret;
        }

        public void setAppSecret(String appSecret) {
            AppSecret = appSecret;
        }
    }

    /**
     * One navigation entry pairing display Text with a Url; neither getter supplies a default, so
     * an unset value reads as null.
     */
    public static class MaijiNavigationBean implements Serializable {

        private String Text;
        private String Url;

        public String getText() {
            return Text;
        }

        public void setText(String Text) {
            this.Text = Text;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }
    }

    /**
     * Binds fixed JSON keys to fields with SerializedName, because the keys contain "/" and
     * parentheses and cannot be field names. A key that is absent or spelled differently leaves
     * its field null, since Gson ignores keys it cannot match.
     */
    public static class AdPositionBean implements Serializable{
        @SerializedName(value = "\u9996\u9875/\u8d85\u54ad\u6709\u6599")
        private String adHomeSuperCry;
        @SerializedName(value = "\u9996\u9875/\u8fde\u8f7d\u5b8c\u7ed3")
        private String adHomeSerialEnd;
        @SerializedName(value = "\u9996\u9875/\u56fe\u7247\u8f6e\u64ad")
        private String adHomeBanner;
        /**
         * The three numbered keys differ from the plain one only by a "(1)", "(2)" or "(3)"
         * suffix. Each maps to its own field, and none falls back to adHomeSuperCry.
         */
        @SerializedName(value = "\u9996\u9875/\u8d85\u54ad\u6709\u6599(1)")
        private String adHomeSuperCry1;
        @SerializedName(value = "\u9996\u9875/\u8d85\u54ad\u6709\u6599(2)")
        private String adHomeSuperCry2;
        @SerializedName(value = "\u9996\u9875/\u8d85\u54ad\u6709\u6599(3)")
        private String adHomeSuperCry3;
        /**
         * These two keys use prefixes other than the one shared by the six keys above; they are
         * read into separate fields by the same exact-match rule.
         */
        @SerializedName(value = "\u9605\u8bfb\u9875/\u5e95\u90e8")
        private String adReaderBottom;
        @SerializedName(value = "\u8be6\u60c5\u9875/\u5e95\u90e8")
        private String adDetailBottom;

        public String getAdHomeSuperCry1() {
            return adHomeSuperCry1;
        }

        public void setAdHomeSuperCry1(String adHomeSuperCry1) {
            this.adHomeSuperCry1 = adHomeSuperCry1;
        }

        public String getAdHomeSuperCry2() {
            return adHomeSuperCry2;
        }

        public void setAdHomeSuperCry2(String adHomeSuperCry2) {
            this.adHomeSuperCry2 = adHomeSuperCry2;
        }

        public String getAdHomeSuperCry3() {
            return adHomeSuperCry3;
        }

        public void setAdHomeSuperCry3(String adHomeSuperCry3) {
            this.adHomeSuperCry3 = adHomeSuperCry3;
        }

        public String getAdDetailBottom() {
            return adDetailBottom;
        }

        public void setAdDetailBottom(String adDetailBottom) {
            this.adDetailBottom = adDetailBottom;
        }

        public String getAdReaderBottom() {
            return adReaderBottom;
        }

        public void setAdReaderBottom(String adReaderBottom) {
            this.adReaderBottom = adReaderBottom;
        }

        public String getAdHomeSuperCry() {
            return adHomeSuperCry;
        }

        public void setAdHomeSuperCry(String adHomeSuperCry) {
            this.adHomeSuperCry = adHomeSuperCry;
        }

        public String getAdHomeSerialEnd() {
            return adHomeSerialEnd;
        }

        public void setAdHomeSerialEnd(String adHomeSerialEnd) {
            this.adHomeSerialEnd = adHomeSerialEnd;
        }

        public String getAdHomeBanner() {
            return adHomeBanner;
        }

        public void setAdHomeBanner(String adHomeBanner) {
            this.adHomeBanner = adHomeBanner;
        }

    }
}
