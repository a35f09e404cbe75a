/*
 * Serializable holder for one blocked contact: uid, nickname, head picture, block time and a type
 * code. BlockContactDBService writes these fields into block_contact columns, and its isBlocked
 * check only matches rows whose type is 1.
 */
package com.mirilia.provider;

import java.io.Serializable;

public class BlockContact implements Serializable{
    private int uid;
    private String nickName;
    private String headPic;
    private long blockTime;
    private int type;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setBlockTime(long blockTime) {
        this.blockTime = blockTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getHeadPic() {
        return headPic;
    }

    public int getType() {
        return type;
    }

    public long getBlockTime() {
        return blockTime;
    }
}
