/*
 * Mutable record for one shipment. Each private field has a getter and a setter that store or
 * return it directly, with no validation and no derived values. The three list fields start as
 * empty ArrayLists, and their setters and getters pass the same list object rather than a copy, so
 * a change made on either side shows on both.
 */
package com.aldelin.express.model;

import java.io.File;
import java.util.ArrayList;

public class ExpressInfo {

    /**
     * Until a setter runs, String fields are null and int fields are 0, so callers cannot tell an
     * unset int from a real zero.
     */
    private String number;
    private int state;
    private String name;
    private int idType;
    private int level;
    /**
     * count, price and quantity are stored independently; nothing here computes one from the
     * others.
     */
    private int count;
    private int price;
    private int quantity;
    private int flag;
    private String idNumber;
    /**
     * LogisticsListAdapter masks this value with substring(0, 5) and substring(9), so it needs at
     * least 9 characters for that adapter's rows to render.
     */
    private String phone;
    private String address;
    private String province;
    private String city;
    private String district;
    private String goodsType;
    /**
     * Weight is kept as text, not a number, so any parsing or unit handling is up to the caller.
     */
    private String weight;
    private String remark;
    private String company;
    private String time;
    private String logo;

    /**
     * id and number are separate fields set by separate setters; neither is derived from the
     * other.
     */
    private int id;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Assigns to a field declared further down, which Java allows. The list is stored by
     * reference, and passing null replaces the empty default, so getPhotos then returns null.
     */
    public void setPhotos(ArrayList photos) {
        this.photos = photos;
    }

    public String getNumber() {
        return number;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the reference as setPhotos does; a null argument makes getExtras return null.
     */
    public void setExtras(ArrayList extras) {
        this.extras = extras;
    }

    public int getState() {
        return state;
    }

    public String getName() {
        return name;
    }

    public int getIdType() {
        return idType;
    }

    public void setIdType(int idType) {
        this.idType = idType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public int getLevel() {
        return level;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Returns this record's own count field, which has no link to any adapter's getCount.
     */
    public int getCount() {
        return count;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getProvince() {
        return province;
    }

    public int getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getCity() {
        return city;
    }

    public int getFlag() {
        return flag;
    }

    public String getDistrict() {
        return district;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getWeight() {
        return weight;
    }

    public String getRemark() {
        return remark;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * Initialised at construction, so getPhotos and getExtras return a usable empty list before
     * any setter runs.
     */
    private ArrayList<File> photos = new ArrayList<File>();
    private ArrayList extras = new ArrayList();

    /**
     * Returns the live list, so adding a File to it changes this object.
     */
    public ArrayList<File> getPhotos() {
        return photos;
    }

    public ArrayList getExtras() {
        return extras;
    }

    /**
     * Several types below come as an int id plus a String label, such as postTypeId and postType.
     * Each half is set separately, so nothing keeps a pair consistent.
     */
    private int expressTypeId;
    private String expressType;
    private int agreement;
    private int postTypeId;
    private String postType;
    private int verificationTypeId;
    private String verificationType;
    private String postGoodsId;
    private int transportTypeId;
    private String transportType;
    /**
     * isSingle and isSubmit are ints rather than booleans, so any value can be stored, not just 0
     * or 1.
     */
    private int isSingle;
    /**
     * Starts empty like photos; setPostNoList swaps in the caller's own list object.
     */
    private ArrayList postNoList = new ArrayList();
    private int isSubmit;
    private String createUser;
    /**
     * createDate, like time, is a plain String; no date parsing or formatting happens here.
     */
    private String createDate;

    public int getExpressTypeId() {
        return expressTypeId;
    }

    public void setExpressTypeId(int expressTypeId) {
        this.expressTypeId = expressTypeId;
    }

    public String getExpressType() {
        return expressType;
    }

    public void setExpressType(String expressType) {
        this.expressType = expressType;
    }

    public int getAgreement() {
        return agreement;
    }

    public void setAgreement(int agreement) {
        this.agreement = agreement;
    }

    public int getPostTypeId() {
        return postTypeId;
    }

    public void setPostTypeId(int postTypeId) {
        this.postTypeId = postTypeId;
    }

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public int getVerificationTypeId() {
        return verificationTypeId;
    }

    public void setVerificationTypeId(int verificationTypeId) {
        this.verificationTypeId = verificationTypeId;
    }

    public String getVerificationType() {
        return verificationType;
    }

    public void setVerificationType(String verificationType) {
        this.verificationType = verificationType;
    }

    public String getPostGoodsId() {
        return postGoodsId;
    }

    public void setPostGoodsId(String postGoodsId) {
        this.postGoodsId = postGoodsId;
    }

    public int getTransportTypeId() {
        return transportTypeId;
    }

    public void setTransportTypeId(int transportTypeId) {
        this.transportTypeId = transportTypeId;
    }

    public String getTransportType() {
        return transportType;
    }

    public void setTransportType(String transportType) {
        this.transportType = transportType;
    }

    public int getIsSingle() {
        return isSingle;
    }

    public void setIsSingle(int isSingle) {
        this.isSingle = isSingle;
    }

    public ArrayList getPostNoList() {
        return postNoList;
    }

    public void setPostNoList(ArrayList postNoList) {
        this.postNoList = postNoList;
    }

    public int getIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(int isSubmit) {
        this.isSubmit = isSubmit;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
