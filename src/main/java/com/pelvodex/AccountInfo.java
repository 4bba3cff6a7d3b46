/*
 * Holds one account's user name, password, mobile number, email and nickname as plain mutable
 * strings. The fields are public and also reachable through the getters and setters, so both paths
 * read and write the same value, and nothing is validated or trimmed on the way in.
 */
package com.pelvodex;

public class AccountInfo {
    public String userName;
    public String password;
    public String mobile;
    public String email;
    public String nickname;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

}
