package com.lannedor.core.protocol.message.record;

import com.lannedor.c.a.message.TextField;
import com.lannedor.protocol.response.item.FieldGroup;

/**
 * List entry of Packet20, one agent: latitude, longitude, title and phone as text, in that order
 * (the order the search request sends latitude and longitude in).
 */
public class LocationRecord extends FieldGroup {

  TextField latitude = new TextField();
  TextField longitude = new TextField();
  TextField title = new TextField();
  TextField phone = new TextField();

  public LocationRecord() {
    addItem(latitude);
    addItem(longitude);
    addItem(title);
    addItem(phone);
  }

  public TextField getLatitude() {
    return latitude;
  }

  public TextField getLongitude() {
    return longitude;
  }

  public TextField getTitle() {
    return title;
  }

  public TextField getPhone() {
    return phone;
  }

}
