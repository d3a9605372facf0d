/*
 * Holds the basic farm details: farm name, master, phone, address, four head counts, a breed name,
 * a group name and image paths. The breed is stored as text, and getVarietyType turns it into its
 * position in the shared Variety table. Every other member is a plain getter or setter, and
 * toString dumps all fields.
 */
package com.cyremex.model;

import android.text.TextUtils;

import java.util.Arrays;

    public class ProveBasisOneBean extends BaseBean{
        private String pigFarmName;
        private String pigFarmMaster;
        private String phone;
        private String address;
        private int sowCount;
        private int pigletCount;
        private int childCount;
        private int fattenCount;
        private String variety;
        private String groupName;
        /**
         * Image file paths as strings; the getter and setter hand over the array itself, so a
         * caller's changes to it show in the bean.
         */
        private String[] imageFiles;

    /**
     * Breed names in index order; getVarietyType returns positions in this array, matching the 0
     * to 4 codes listed for ProveEndBean's variety field.
     */
    public static String[] Variety = new String[]{"美系大白", "托佩克长白", "杜洛克", "长大二元", "大长二元杜长大"};

    public String getPigFarmName() {
        return pigFarmName;
    }

    public void setPigFarmName(String pigFarmName) {
        this.pigFarmName = pigFarmName;
    }

    public String getPigFarmMaster() {
        return pigFarmMaster;
    }

    public void setPigFarmMaster(String pigFarmMaster) {
        this.pigFarmMaster = pigFarmMaster;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getSowCount() {
        return sowCount;
    }

    public void setSowCount(int sowCount) {
        this.sowCount = sowCount;
    }

    public int getPigletCount() {
        return pigletCount;
    }

    public void setPigletCount(int pigletCount) {
        this.pigletCount = pigletCount;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public int getFattenCount() {
        return fattenCount;
    }

    public void setFattenCount(int fattenCount) {
        this.fattenCount = fattenCount;
    }

    public String getVariety() {
        return variety;
    }

    public void setVariety(String variety) {
        this.variety = variety;
    }

    /**
     * 根据名称  得到猪种类
     */
    public int getVarietyType() {
        // -1 is returned when the breed is null, empty or not in the table.
        int varietyType = -1;

        // TextUtils.isEmpty treats null and the empty string alike, so neither one reaches the
        // comparison loop.
        if (!TextUtils.isEmpty(variety)) {
            for (int i = 0; i < Variety.length; i++) {
                // Exact match only; e.g. variety "杜洛克" sits at index 2 and returns 2, while the
                // same name with a trailing space returns -1.
                if (Variety[i].equals(variety)) {
                    return i;
                }
            }
        }
        return varietyType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String[] getImageFiles() {
        return imageFiles;
    }

    public void setImageFiles(String[] imageFiles) {
        this.imageFiles = imageFiles;
    }

    @Override
    public String toString() {
        // Arrays.toString prints null for an unset imageFiles, and string concatenation does the
        // same for null strings, so the dump works with missing fields.
        return "ProveBasisOneBean{" +
                "pigFarmName='" + pigFarmName + '\'' +
                ", pigFarmMaster='" + pigFarmMaster + '\'' +
                ", phone='" + phone + '\'' +
                ", address='" + address + '\'' +
                ", sowCount=" + sowCount +
                ", pigletCount=" + pigletCount +
                ", childCount=" + childCount +
                ", fattenCount=" + fattenCount +
                ", variety=" + variety +
                ", groupName='" + groupName + '\'' +
                ", imageFiles=" + Arrays.toString(imageFiles) +
                '}';
    }
}
