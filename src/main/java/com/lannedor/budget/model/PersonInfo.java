/*
 * Person record of first and last name, phone, email, address, age, gender, national code, birth
 * and creation times, rating, a ValidationState, sequence and level. Two constructors fill
 * different subsets, and any field one leaves out stays at its default. A second set of getters
 * reads the same fields as card data, so one object serves both uses and a setter changes every
 * name reading that field. Contact ranks a type 2 contact by level.
 */
package com.lannedor.budget.model;

public class PersonInfo {

    private String firstName, lastName, phone, email, address;
    private int age;
    private int gender;
    private String nationalCode;
    private long birthDate, createdAt;
    private int rating;
    private ValidationState state;
    /**
     * sequence is filled only by the fourteen-argument constructor and is what getId returns.
     */
    private int sequence;
    /**
     * level is the rank Contact.compareRank uses for contact type 2, and it can be changed through
     * setLevel.
     */
    private int level;

    public PersonInfo() {
        super();
    }

    /**
     * lastName comes first and firstName sixth, so arguments written in the usual name order end
     * up in the wrong fields without any compile error.
     */
    public PersonInfo(String lastName, String phone, String email, String address, int age, String firstName, long birthDate, int gender, String nationalCode, int sequence, long createdAt, int rating, ValidationState state, int level) {
        this.sequence = sequence;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.email = email;
        this.address = address;
        this.age = age;
        this.birthDate = birthDate;
        this.gender = gender;
        this.nationalCode = nationalCode;
        this.createdAt = createdAt;
        this.rating = rating;
        this.state = state;
        this.level = level;
    }

    /**
     * Leaves age, gender, nationalCode and sequence at their defaults, so getId returns 0,
     * getBalanceType 0 and getUpdateTime null for objects built this way.
     */
    public PersonInfo(String lastName, String phone, String email, String address, String firstName, long birthDate, long createdAt, int rating, ValidationState state, int level) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.email = email;
        this.address = address;
        this.firstName = firstName;
        this.birthDate = birthDate;
        this.createdAt = createdAt;
        this.rating = rating;
        this.state = state;
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSequence() {
        return sequence;
    }

    public int getStateCode() {
        // Returns the ordinal of state, so valid gives 0, invalid 1 and unknown 2, following the
        // declaration order in ValidationState; a null state, as after the no-argument
        // constructor, throws NullPointerException.
        return this.state.ordinal();
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getRating() {
        return rating;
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

    public String getPhone() {
        return phone;
    }

    public void setState(ValidationState state) {
        this.state = state;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getGender() {
        return gender;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    @Override
    public String toString() {
        // Joins last and first name with a dash, so last name "A" and first name "B" give "A-B"; a
        // null part shows as "null".
        return getLastName()+"-"+getFirstName();
    }

    public long getBirthDate() {
        return birthDate;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    // Names the screens use for the card fields: lastName holds the card number, firstName the
    // title, phone the CVV2, email and address the expiry year and month, birthDate the balance,
    // gender the balance type, nationalCode the balance time, sequence the row id, createdAt the
    // linked account number and rating the card type.
    public String getNumber() {
        return lastName;
    }

    public String getCardNumber() {
        return lastName;
    }

    /**
     * Returns lastName like the other number getters, not the phone field, which getCvv2 reads.
     */
    public String getPhoneNumber() {
        return lastName;
    }

    public long getBalance() {
        return birthDate;
    }

    public long getCardBalance() {
        return birthDate;
    }

    public int getId() {
        return sequence;
    }

    public String getCvv2() {
        return phone;
    }

    public String getExpireYear() {
        return email;
    }

    public String getExpiryYear() {
        return email;
    }

    public String getExpireMonth() {
        return address;
    }

    public String getExpiryMonth() {
        return address;
    }

    /**
     * The balance type is read from the gender field.
     */
    public int getBalanceType() {
        return gender;
    }

    /**
     * getCardType and getType both return rating.
     */
    public int getCardType() {
        return rating;
    }

    public int getType() {
        return rating;
    }

    public String getLabel() {
        return firstName;
    }

    public String getCardTitle() {
        return firstName;
    }

    public String getUpdateTime() {
        return nationalCode;
    }

    /**
     * Returns the ValidationState itself, while getStateCode returns its ordinal.
     */
    public ValidationState getStatus() {
        return state;
    }
}
