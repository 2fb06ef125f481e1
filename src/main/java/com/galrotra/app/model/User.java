/*
 * Both the signed-in user as read from the API and the body of account requests. The three
 * constructors set nothing, only the email, or an id with an image. Every other field stays null
 * until a setter fills it, and a serializer like Gson skips nulls by default, so a body carries
 * only the fields that were set.
 */
package com.galrotra.app.model;

/**
 * The signed-in user as the API returns it, and the body of the account requests: only the
 * fields that are set are sent.
 */
public class User {
    private String id;
    private String firstName;
    private String lastName;
    private String email;
    /**
     * password, newPassword and code are write-only here: they go out in requests and no getter
     * reads them.
     */
    private String password;
    private String newPassword;
    private String code;
    private String country;
    private String roleName;
    private String proImage;
    private String image;
    private String socialType;
    /**
     * Boxed so that it can be absent; getIsSocialLogin maps null to 0.
     */
    private Integer isSocialLogin;
    /**
     * Token has no setter; it only comes in from a response.
     */
    private String token;

    public User() {
    }

    public User(String email) {
        this.email = email;
    }

    public User(String id, String image) {
        this.id = id;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getProImage() {
        return proImage;
    }

    public void setSocialType(String socialType) {
        this.socialType = socialType;
    }

    public int getIsSocialLogin() {
        return isSocialLogin == null ? 0 : isSocialLogin;
    }

    public String getToken() {
        return token;
    }
}
