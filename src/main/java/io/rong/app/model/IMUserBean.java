/*
 * Plain user record with a getter and a setter for each field; getTitleName is its only logic,
 * picking the display name from remark, nickname and imName. id is a Long and stays null until
 * set, while sex, age and distance are ints that read 0 when never set or absent from the JSON.
 */
package io.rong.app.model;

/**
 * 即时聊天用户（好友、附近的人）
 *
 * Stored by UserInfosDao (table USER_INFOS) and read from the server with Gson.
 */
public class IMUserBean {
    /**
     * Boxed Long, so an absent id stays null rather than becoming 0.
     */
    private Long id;
    private String imName;
    private String icon;
    private String status;
    private String nickname;
    private int sex;
    private int age;
    private String remark;
    private String fromName;
    private String fromDesc;
    private String fromUrl;
    /**
     * Distance in metres, only sent for nearby people; not stored.
     */
    private int distance;

    public Long getId() {
        return id;
    }

    public String getImName() {
        return imName;
    }

    public String getIcon() {
        return icon;
    }

    public String getStatus() {
        return status;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getRemark() {
        return remark;
    }

    public String getFromName() {
        return fromName;
    }

    public String getFromDesc() {
        return fromDesc;
    }

    public String getFromUrl() {
        return fromUrl;
    }

    public int getDistance() {
        return distance;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImName(String imName) {
        this.imName = imName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setFromDesc(String fromDesc) {
        this.fromDesc = fromDesc;
    }

    public void setFromUrl(String fromUrl) {
        this.fromUrl = fromUrl;
    }

    /**
     * The name to show for the user: the remark the user gave, else the nickname, else the
     * im name.
     */
    public String getTitleName() {
        // Example: remark "" and nickname "N" give "N"; with both null or empty the result is
        // imName, which may itself be null. Only null and zero length count as missing, so a
        // remark of spaces is returned as it is.
        if (remark != null && remark.length() > 0) {
            return remark;
        }
        if (nickname != null && nickname.length() > 0) {
            return nickname;
        }
        return imName;
    }
}
