package com.elmetix.wlb_man.model;

/**
 * A sender or receiver of the address book: contact, phone and address. Travels in Intents and
 * is kept as JSON in a demand's startAddr/endAddr. uuid comes from BaseDomain.
 */
public class JustFahuo extends BaseDomain {
    private static final long serialVersionUID = 1L;

    private String name;
    private String phone;
    private String province;
    private String city;
    private String area;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
