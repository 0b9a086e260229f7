package com.lannedor.budget.network.charity;

import java.io.Serializable;

/**
 * A charity or crowdfunding project: the eleven stored columns of the Charity table, plus the
 * progress fields a project list from the server carries.
 */
public class CharityInfo implements Serializable {

    private String uuid;
    private String name;
    private String description;
    private String category;
    private String owner;
    private String platformName;
    private String platformLogo;
    private String externalUrl;
    private int raisedByUs;
    private long accountNo;
    private String merchantCode;

    private String imageUrl;
    private String destCard;
    private long goal;
    private long currentAmount;
    private int backerCount;
    private int remainingDays;

    public CharityInfo(String uuid, String name, String description, String category, String owner,
                       String platformName, String platformLogo, String externalUrl, int raisedByUs,
                       long accountNo, String merchantCode) {
        this.uuid = uuid;
        this.name = name;
        this.description = description;
        this.category = category;
        this.owner = owner;
        this.platformName = platformName;
        this.platformLogo = platformLogo;
        this.externalUrl = externalUrl;
        this.raisedByUs = raisedByUs;
        this.accountNo = accountNo;
        this.merchantCode = merchantCode;
    }

    public String getUuid() {
        return uuid;
    }

    public String getId() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public String getCharityName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }

    public String getOwner() {
        return owner;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getPlatformLogo() {
        return platformLogo;
    }

    public String getLogo() {
        return platformLogo;
    }

    public String getLogoUrl() {
        return platformLogo;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public String getLink() {
        return externalUrl;
    }

    public int getRaisedByUs() {
        return raisedByUs;
    }

    public long getAccountNo() {
        return accountNo;
    }

    public String getDestAccount() {
        return "" + accountNo;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDestCard() {
        return destCard;
    }

    public long getGoal() {
        return goal;
    }

    public long getCurrentAmount() {
        return currentAmount;
    }

    public int getBackerCount() {
        return backerCount;
    }

    public int getRemainingDays() {
        return remainingDays;
    }
}
