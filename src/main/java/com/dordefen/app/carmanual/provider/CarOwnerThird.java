package com.dordefen.app.carmanual.provider;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A spot on an owner section's picture: its name, where it sits on the picture (x_axis, y_axis,
 * already scaled to the screen by eCarBooks) and its contents.
 */
public class CarOwnerThird implements Serializable {
    String rapidId = "";
    String name = "";
    int x_axis = 0;
    int y_axis = 0;
    int rank = 0;
    ArrayList<CarOwnerContent> carOwnerContList = new ArrayList<CarOwnerContent>();

    public void setRapidId(String rapidId) {
        this.rapidId = rapidId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getX_axis() {
        return x_axis;
    }

    public void setX_axis(int x_axis) {
        this.x_axis = x_axis;
    }

    public int getY_axis() {
        return y_axis;
    }

    public void setY_axis(int y_axis) {
        this.y_axis = y_axis;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public ArrayList<CarOwnerContent> getCarOwnerContList() {
        return carOwnerContList;
    }

    public void setCarOwnerContList(ArrayList<CarOwnerContent> carOwnerContList) {
        this.carOwnerContList = carOwnerContList;
    }
}
