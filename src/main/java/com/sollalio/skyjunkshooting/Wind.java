package com.sollalio.skyjunkshooting;

import java.util.Random;

public class Wind {
    private float wSpeed = 0;  //current wind speed
    private float wMax = 0.5f;  //max wind speed
    private float wStepMax = 0.05f;  //wind step value max
    private float twoStarWind = 0.275f;
    private Random randGenerator = new Random();
    private float randValue;

    Wind(int winMode) {  //modes: 1 = two-star, 2 = constant, anything else = default
        //set the wind speed to default (standard mode)
        randValue = (randGenerator.nextFloat() - 0.5f) * 2 * wMax;  //gives values scaled to range [-wMax, wMax]
        wSpeed = randValue;  //set the current wind speed

        if (winMode == 2) {  //check if we're constant wind level
            // An exact zero goes to the negative side here.
            if (wSpeed > 0) {
                wSpeed = wMax - wStepMax;  //one step below max wind on the positive side
            }
            else {
                wSpeed = -wMax + wStepMax;  //one step above min wind on the negative side
            }
        }
        //if it's not constant, it could be two-star.
        else if (winMode == 1) {
            //make sure the wind is at least 0.275 in magnitude in the direction supplied..
            if (wSpeed >= 0 && wSpeed < twoStarWind) {
                wSpeed = twoStarWind;
            }
            //otherwise, the same minimum in the negative direction
            else if (wSpeed <= 0 && wSpeed > -twoStarWind) {
                wSpeed = -twoStarWind;
            }
        }  //end of else-if for two-star

    }  //end of constructor with mode



    /**
     * Only later steps use the new limit; the constructor already used 0.5.
     */
    public void setWmax(float speed) {wMax = speed;}
    public float getWindSpeed() {
        return wSpeed;
    }
    public void computeWindSpeed() {

        //Random step of the wind speed
        randValue = (randGenerator.nextFloat() - 0.5f) * 2 * wMax;  //gives values scaled to range [-wMax, wMax]
        //only allow the random change to add/subtract if the resulting value of w will still be in acceptable range
        if((Math.abs(randValue) <= wStepMax) && (Math.abs(randValue + wSpeed) <= wMax)) {
            wSpeed += randValue;
        }
    }

    public float getWMax() { return wMax; }
}  //end of class
