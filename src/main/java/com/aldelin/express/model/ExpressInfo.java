package com.aldelin.express.model;

import java.util.ArrayList;

/**
 * A plain data holder for one express entry. No setter validates its input.
 */
public class ExpressInfo {

    private String number;
    private int state;
    private String name;
    private int idType;
    private int level;
    private int count;
    private int price;
    private int quantity;
    private int flag;
    private String idNumber;
    /**
     * LogisticsListAdapter masks this by index, so it needs at least 9 characters.
     */
    private String phone;
    private String address;
    private String province;
    private String city;
    private String district;
    private String goodsType;
    private String weight;
    private String remark;
    private String company;
    private String time;
    private String logo;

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
     * Stores the given list itself, not a copy. Passing null makes getPhotos return null.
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
     * Stores the given list itself, not a copy. Passing null makes getExtras return null.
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
     * Start as empty lists, so the getters return non-null until a setter passes null.
     */
    private ArrayList photos = new ArrayList();
    private ArrayList extras = new ArrayList();

    /**
     * Returns the live list, so changes by the caller alter this object.
     */
    public ArrayList getPhotos() {
        return photos;
    }

    /**
     * Returns the live list, so changes by the caller alter this object.
     */
    public ArrayList getExtras() {
        return extras;
    }
}
