/*
 * Holds one appliance's description as a serializable bean: its id, type, zone, display name,
 * description, group, manufacturer, model, a list of action strings and a nested bean of four
 * extra detail strings. Most members are plain getters and setters. The two argument-taking
 * constructors differ only in how they fill the zone, so which one a caller picks decides whether
 * a missing zone becomes empty or a default label.
 */
package com.alrevan.hopesdk.control.bean;

import java.io.Serializable;
import java.util.List;

public class OnlineSpeechEntity implements Serializable {
    private String applianceId;
    private String applianceType;
    private String zone;
    private String friendlyName;

    private String discription;
    private String group;
    private String manufacturerName;
    private String modelName;

    /**
     * Leaves every field null, zone included, so getZone returns null until setZone is called.
     */
    public OnlineSpeechEntity() {
    }

    /**
     * The argument order is id, friendlyName, then applianceType. Zone is always the empty string
     * here, not the default label the four-argument constructor uses; for example ("a1", "Lamp",
     * "LIGHT") gives zone "".
     */
    public OnlineSpeechEntity(String applianceId, String friendlyName, String applianceType) {
        this.applianceId = applianceId;
        this.applianceType = applianceType;
        this.friendlyName = friendlyName;
        zone = "";
    }

    /**
     * A null or empty zone is replaced with a fixed default-room label: zone "" or null yields
     * that label, while "Kitchen" is kept as is. Only this constructor applies the substitution.
     */
    public OnlineSpeechEntity(String applianceId, String friendlyName, String applianceType, String zone) {
        this.applianceId = applianceId;
        this.applianceType = applianceType;
        if (zone != null && !zone.equals("")) {
            this.zone = zone;
        } else {
            this.zone = "默认房间";
        }
        this.friendlyName = friendlyName;
    }


    public List<String> getActions() {
        return actions;
    }

    /**
     * The list is stored by reference with no copy, so later changes the caller makes to it show
     * through getActions.
     */
    public void setActions(List<String> actions) {
        this.actions = actions;
    }

    private List<String> actions;

    public AdditionalApplianceDetailsBean getAdditionalApplianceDetails() {
        return additionalApplianceDetails;
    }

    public void setAdditionalApplianceDetails(AdditionalApplianceDetailsBean additionalApplianceDetails) {
        this.additionalApplianceDetails = additionalApplianceDetails;
    }

    private AdditionalApplianceDetailsBean additionalApplianceDetails;

    /**
     * Four untyped extra strings with no constructor arguments; each stays null until its setter
     * runs. It implements Serializable on its own, so the outer bean can be serialized with it
     * attached.
     */
    public static class AdditionalApplianceDetailsBean implements Serializable {

        private String extraDetail1;
        private String extraDetail2;
        private String extraDetail3;
        private String extraDetail4;

        public String getExtraDetail1() {
            return extraDetail1;
        }

        public String getExtraDetail2() {
            return extraDetail2;
        }

        public String getExtraDetail3() {
            return extraDetail3;
        }

        public String getExtraDetail4() {
            return extraDetail4;
        }

        public void setExtraDetail1(String extraDetail1) {
            this.extraDetail1 = extraDetail1;
        }

        public void setExtraDetail2(String extraDetail2) {
            this.extraDetail2 = extraDetail2;
        }

        public void setExtraDetail3(String extraDetail3) {
            this.extraDetail3 = extraDetail3;
        }

        public void setExtraDetail4(String extraDetail4) {
            this.extraDetail4 = extraDetail4;
        }
    }

    public String getApplianceId() {
        return applianceId;
    }

    public void setApplianceId(String applianceId) {
        this.applianceId = applianceId;
    }

    public String getApplianceType() {
        return applianceType;
    }

    public void setApplianceType(String applianceType) {
        this.applianceType = applianceType;
    }

    public String getZone() {
        return zone;
    }

    /**
     * Stores the value as given, with no default substitution for null or empty zones.
     */
    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
}
