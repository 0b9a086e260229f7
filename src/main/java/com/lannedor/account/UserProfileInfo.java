package com.lannedor.account;

public class UserProfileInfo
{
    /**
     * Values stored in gender; being a boxed Integer, it may also hold null.
     */
    public static final int GENDER_MALE    = 1;
    public static final int GENDER_FEMALE  = 0;

    /**
     * User full name.
     */
    public String   fullname;
    
    /**
     * User nickname.
     */
    public String   nickname;

    /**
     * User gender. Defined as:
     * GENDER_MALE     = 1;
     * GENDER_FEMALE   = 0;
     */
    public Integer  gender;
    
    /**
     * User birth date.
     */
    public Long     birthDate;
}
