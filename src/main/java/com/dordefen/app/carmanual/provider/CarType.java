/*
 * A serializable pairing of one CarTypeData record with its list of ManualCar entries. The
 * constructor fills both fields, so the getters return usable objects until a setter replaces
 * them.
 */
package com.dordefen.app.carmanual.provider;

import java.io.Serializable;
import java.util.ArrayList;

public class CarType implements Serializable{
    CarTypeData carTypeData;
    ArrayList<ManualCar> arrayListManualCar;

    /**
     * Both fields are set here, not at declaration; passing null to a setter later brings null
     * back.
     */
    public CarType(){
        carTypeData = new CarTypeData();
        arrayListManualCar = new ArrayList<ManualCar>();
    }

    public CarTypeData getCarTypeData() {
        return carTypeData;
    }

    public void setCarTypeData(CarTypeData carTypeData) {
        this.carTypeData = carTypeData;
    }

    public ArrayList<ManualCar> getArrayListManualCar() {
        return arrayListManualCar;
    }

    public void setArrayListManualCar(ArrayList<ManualCar> arrayListManualCar) {
        this.arrayListManualCar = arrayListManualCar;
    }


}
