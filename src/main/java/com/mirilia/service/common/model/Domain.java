package com.mirilia.service.common.model;

/**
 * One entry of the server's domain list: the "ping" address of a tag with the addresses of each
 * service under the same tag.
 */
public class Domain extends DomainEntry {

    private static final long serialVersionUID = 1L;

    private int id;
    private String tag;
    private int speed;
    private MainDomain mainDomain;
    private MainSslDomain mainSSLDomain;
    private ImageReadDomain imageReadDomain;
    private ImageUploadDomain imageUploadDomain;
    private MessageDomain messageDomain;
    private WebDomainEntry webDomain;
    private SchoolDomain schoolDomain;
    private StatisticalDomain statisticalDomain;
    private GameStatisticDomain game_StatisticDomain;
    private GpsOpenDomain gps_openDomain;
    private ImgBootDomain img_BootDomain;
    private CouponHelpDomain couponHelpDomain;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public MainDomain getMainDomain() {
        return mainDomain;
    }

    public void setMainDomain(MainDomain mainDomain) {
        this.mainDomain = mainDomain;
    }

    public MainSslDomain getMainSSLDomain() {
        return mainSSLDomain;
    }

    public void setMainSSLDomain(MainSslDomain mainSSLDomain) {
        this.mainSSLDomain = mainSSLDomain;
    }

    public ImageReadDomain getImageReadDomain() {
        return imageReadDomain;
    }

    public void setImageReadDomain(ImageReadDomain imageReadDomain) {
        this.imageReadDomain = imageReadDomain;
    }

    public ImageUploadDomain getImageUploadDomain() {
        return imageUploadDomain;
    }

    public void setImageUploadDomain(ImageUploadDomain imageUploadDomain) {
        this.imageUploadDomain = imageUploadDomain;
    }

    public MessageDomain getMessageDomain() {
        return messageDomain;
    }

    public void setMessageDomain(MessageDomain messageDomain) {
        this.messageDomain = messageDomain;
    }

    public WebDomainEntry getWebDomain() {
        return webDomain;
    }

    public void setWebDomain(WebDomainEntry webDomain) {
        this.webDomain = webDomain;
    }

    public SchoolDomain getSchoolDomain() {
        return schoolDomain;
    }

    public void setSchoolDomain(SchoolDomain schoolDomain) {
        this.schoolDomain = schoolDomain;
    }

    public StatisticalDomain getStatisticalDomain() {
        return statisticalDomain;
    }

    public void setStatisticalDomain(StatisticalDomain statisticalDomain) {
        this.statisticalDomain = statisticalDomain;
    }

    public GameStatisticDomain getGame_StatisticDomain() {
        return game_StatisticDomain;
    }

    public void setGame_StatisticDomain(GameStatisticDomain game_StatisticDomain) {
        this.game_StatisticDomain = game_StatisticDomain;
    }

    public GpsOpenDomain getGps_openDomain() {
        return gps_openDomain;
    }

    public void setGps_openDomain(GpsOpenDomain gps_openDomain) {
        this.gps_openDomain = gps_openDomain;
    }

    public ImgBootDomain getImg_BootDomain() {
        return img_BootDomain;
    }

    public void setImg_BootDomain(ImgBootDomain img_BootDomain) {
        this.img_BootDomain = img_BootDomain;
    }

    public CouponHelpDomain getCouponHelpDomain() {
        return couponHelpDomain;
    }

    public void setCouponHelpDomain(CouponHelpDomain couponHelpDomain) {
        this.couponHelpDomain = couponHelpDomain;
    }
}
