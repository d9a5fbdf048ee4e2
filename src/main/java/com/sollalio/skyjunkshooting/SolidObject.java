/*
 * Holds a collidable object's shape as a libGDX Polygon with a pivot origin, a flag saying whether
 * touching it destroys the lander, and a bounding rectangle with its cached centre point. The full
 * constructor sets all three in turn, and the position and size getters read from the rectangle.
 */
package com.sollalio.skyjunkshooting;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;

public class SolidObject {

    //Polygon containing the object's vertex coordinates
    private Polygon polygon;

    //Boolean to determine if the object is destructive to the lander
    private boolean destructive = true;

    //Bounding rectangle of the object in screen coordinates
    private Rectangle objRectangle;
    private int polyRotationInit = 0;
    private float rectX = 0;
    private float rectY = 0;
    private float rectWidth = 0;
    private float rectHeight = 0;
    private float maxX = 720;
    private float maxY = 1280;  //world max x,y coords
    private float midX = 0;
    private float midY = 0;


    /**
     * Leaves polygon and rectangle null, so setObjRectangle must run before getX, getY, getWidth
     * or getHeight, or they throw a NullPointerException.
     */
    SolidObject() {}
    SolidObject(float[] vertices, float x, float y, boolean destruct, float screenX, float screenY, float objectWidth, float objectHeight) {
        setPolygon(vertices,x,y);
        setDestructive(destruct);
        setObjRectangle( screenX, screenY, objectWidth, objectHeight);
    }

    public void setPolygon(float[] vertices, float xCoord, float yCoord) {
        polygon = new Polygon(vertices);
        // The origin is the pivot for later rotation and scaling; the vertices themselves are not
        // moved.
        polygon.setOrigin(xCoord, yCoord);
    }
    public Polygon getPolygon() {
        return polygon;
    }


    public void setDestructive(boolean destruct) {
        destructive = destruct;
    }
    public boolean getDestructive() {
        return destructive;
    }

    public Rectangle getObjRectangle() {
        return objRectangle;
    }
    public void setObjRectangle(float x, float y, float width, float height) {
        objRectangle = new Rectangle();
        objRectangle.x = x;
        objRectangle.y = y;
        objRectangle.width = width;
        objRectangle.height = height;
        // The centre is cached here, so editing the rectangle returned by getObjRectangle leaves
        // it stale; for example, x=100 and width=50 give midX=125.
        midX = x + width/2;
        midY = y + height/2;
    }
    public float getX()  {
        return objRectangle.x;
    }
    public float getY() {
        return objRectangle.y;
    }
    public float getWidth() {
        return objRectangle.width;
    }
    public float getHeight() {
        return objRectangle.height;
    }
    public float getMidX() { return midX; }
    public float getMidY() {
        return midY;
    }

}
