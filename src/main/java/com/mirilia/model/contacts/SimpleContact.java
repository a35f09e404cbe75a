/*
 * Serializable contact summary keyed by userId, carrying another uid, a resource int, name parts,
 * a telcode and a head picture path. Equality and hashing use only userId, so two instances with
 * the same userId collapse into one entry in a set or map, whatever their other fields hold.
 * getHeadPicUrlPath turns the stored path into a URL through AppConfig, choosing a separate form
 * for mp4 paths, and logs each decision under the "free" tag.
 */
package com.mirilia.model.contacts;

import com.mirilia.service.common.config.AppConfig;
import com.mirilia.utils.FileNameUtil;
import com.mirilia.utils.LogHelper;
import java.io.Serializable;

public class SimpleContact implements Serializable {

    /**
     * Pinned serialVersionUID, also returned by getSerialversionuid. Changing it makes previously
     * serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private long userId;

    private long uid;

    private long resoUid;

    private int resource;

    private String firstName;
    private String lastName;
    private String telcode;
    private String name;
    private String headPic; //headpic-file path. so we use another method to get its url.
    private int expire;
    private int isRead;

    /**
     * Leaves resoUid, expire and isRead at 0, and firstName, lastName and headPic null.
     */
    public SimpleContact(long userId, long uid, int resource, String name,
                         String telcode) {
        super();
        this.userId = userId;
        this.uid = uid;
        this.resource = resource;
        this.name = name;
        this.telcode = telcode;
    }

    public SimpleContact() {
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = false;
        if (obj != null) {
            if (this == obj) {
                isEqual = true;
            } else {
                if (this.getClass() == obj.getClass()) {
                    if (obj instanceof SimpleContact) {
                        SimpleContact other = (SimpleContact) obj;
                        // Only userId decides equality; uid, name and every other field are
                        // ignored.
                        if (this.userId == other.getUserId()) {
                            isEqual = true;
                        }
                    }
                }
            }
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit userId into an int by XORing its high and low halves, the same result
        // as Long.hashCode. For userId 2^32 + 5, the halves are 1 and 5, giving 4.
        return (int) (userId ^ (userId >>> 32));
    }

    public int getExpire() {
        return expire;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getHeadPic() {
        return headPic;
    }


    public String getHeadPicUrlPath() {
        String headPicUrlPath = "";
        // The literal text "null" is treated like a missing path, just as null and empty are, and
        // yields "".
        if (null != headPic && !headPic.equals("") && !headPic.equals("null")) {
            //headpic-file path. so we use another method to get its url.
            String extensionName = FileNameUtil.getFileExtension(headPic);
            LogHelper.info("free", "extensionName  " + extensionName);
            //mp4
            if (extensionName.equals("mp4")) {
                // Reached only when the extension equals "mp4" exactly, case included. The result
                // is the URL AppConfig builds from the path with ".jpg" appended.
                headPicUrlPath = AppConfig
                        .buildImageUrl(headPic) + ".jpg";
                LogHelper.info("free", "headPicUrlPath " + headPicUrlPath);
            }
            else {
                // Any other extension is joined by plain concatenation with no separator added, so
                // a base B and path "a/b.png" give B followed directly by "a/b.png".
                headPicUrlPath = AppConfig.getSecureImageBase() + headPic;
            }

        } else {
            // Concatenating a null String makes Java log the label followed by the text "null".
            LogHelper.info("free", "headPicUrlPath" + (String) null);
            headPicUrlPath = "";
        }

        return headPicUrlPath;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getLastName() {
        return lastName;
    }

    public String getName() {
        return name;
    }

    public long getResoUid() {
        return resoUid;
    }

    public int getResource() {
        return resource;
    }

    public String getTelcode() {
        return telcode;
    }

    public long getUid() {
        return uid;
    }

    public long getUserId() {
        return userId;
    }

    public void setExpire(int expire) {
        this.expire = expire;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResoUid(long resoUid) {
        this.resoUid = resoUid;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public void setTelcode(String telcode) {
        this.telcode = telcode;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
