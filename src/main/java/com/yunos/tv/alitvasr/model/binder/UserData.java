/*
 * Holds a user's profile as plain public fields: a numeric user type and string nickname, id,
 * avatar and location. The getters and setters keep the m prefix of the field names in their own
 * names, such as getmNickName, so renaming a field means renaming its accessors as well.
 */
package com.yunos.tv.alitvasr.model.binder;

public class UserData {

    /**
     * Defaults to 0 when never set; the shown code gives no meaning to any particular value.
     */
    public int mUserType;

    public String mNickName;

    public String mUserID;

    public String mAvatar;

    public String mLocation;

    public String getmAvatar() {
        return mAvatar;
    }

    public String getmLocation() {
        return mLocation;
    }

    public String getmNickName() {
        return mNickName;
    }

    public String getmUserID() {
        return mUserID;
    }

    public int getmUserType() {
        return mUserType;
    }

    public void setmAvatar(String mAvatar) {
        this.mAvatar = mAvatar;
    }

    public void setmLocation(String mLocation) {
        this.mLocation = mLocation;
    }

    public void setmNickName(String mNickName) {
        this.mNickName = mNickName;
    }

    public void setmUserID(String mUserID) {
        this.mUserID = mUserID;
    }

    public void setmUserType(int mUserType) {
        this.mUserType = mUserType;
    }

    @Override
    public String toString() {
        return "UserData{" +
                "mUserType=" + mUserType +
                ", mNickName='" + mNickName + '\'' +
                ", mUserID='" + mUserID + '\'' +
                ", mAvatar='" + mAvatar + '\'' +
                ", mLocation='" + mLocation + '\'' +
                '}';
    }
}
