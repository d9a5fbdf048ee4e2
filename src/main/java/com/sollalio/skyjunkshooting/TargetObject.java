/*
 * Models a moving body built on libGDX: each instance keeps a position plus its previous values
 * for interpolated drawing, collision polygons that follow every move and turn, a per-step
 * velocity in forceX/forceY, a spin in angleStep, and a list of fragment bodies. resetForce moves
 * the finished step's contact data into the old fields and clears it. Contacts and pushes are then
 * gathered through the setters, addForce, addGroundForce and the accumulate methods. updateForce,
 * updateRotation and updateTranslation apply them, and updateMovementAlpha blends old and new
 * values. The factory methods at the end build particular bodies and their fragments from fixed
 * outlines and AppDefinitions tables, and several static scratch fields and one random generator
 * are shared by every instance.
 */
package com.sollalio.skyjunkshooting;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;

import java.util.Random;

public class TargetObject {

    /**
     * collisionMass starts equal to mass and is recomputed by resetForce every step; rotMass is
     * only stored and returned here.
     */
    private float collisionMass, rotMass, mass;
    private boolean destructible;
    private int score;
    private Array<Polygon> polygon;
    /**
     * destroyLim is the fixed limit from construction, while varyingDestroyLim can be changed
     * during a step and is put back to destroyLim by resetForce. oldX/oldY and oldMidX/oldMidY
     * hold the previous position for interpolation and are shifted along with any wrap or
     * correction.
     */
    private float x, y, oldX, oldY, destroyLim, varyingDestroyLim, midX, midY, oldMidX, oldMidY, polyX, polyY;
    private FloatArray randomForce;
    /**
     * constantAddX/constantAddY are added to every coordinate passed to setX/setY, giving a steady
     * drift; currentRandX/Y/F hold the active (x, y, strength) triple taken from randomForce.
     */
    private float constantAddX, constantAddY, currentRandX, currentRandY, currentRandF, rotFromForceX;
    /**
     * showX is where drawing starts. After invertItem, showWidth is negative and showX sits at the
     * right edge, so the drawn box still spans x to x + width.
     */
    private float showX, oldShowX, showWidth, showHeight, showWidthPer2, showHeightPer2;
    private boolean returnForceX, returnForceY;
    private float randomUpdateTime;
    /**
     * noVertices holds the polygon count given at construction and bounds every polygon loop;
     * touching counts contacts in the current step, oldTouching those of the step before.
     */
    private int noVertices, touching, oldTouching;
    /**
     * storedX/storedY hold the position saved by resetForce, which updateForce may snap back to.
     */
    private float storedX, storedY, maxR, maxRotDist, step, maxRper2;
    private float height, heightper2, width, widthper2;
    /**
     * forceX/forceY are not cleared between steps: updateForce adds them to the position each
     * step, so they act as the per-step velocity. accForceX/accForceY only collect sums that
     * resetForce clears.
     */
    public float forceX, forceY, accForceX, accForceY, gForce, oldGForce;
    /**
     * forceOld keeps the speed from the last updateForce call that moved the body; it starts at
     * -9999.
     */
    private float force, forceOld;
    private float rotation, angleStep, accAngleStep, alphaAng;
    private TextureRegion objImage;
    private float expOffsetX, expOffsetY;
    private float xTmp, yTmp, ang, dist, angTmp, absAng;
    /**
     * translation is a reused two-element buffer that updateTranslation fills from the translation
     * sums before handing it to correctXY.
     */
    private float translationX, translationY, accTranslationX, accTranslationY, alphaX, alphaY;
    private float updatedX, updatedY;
    private float translation[];
    private Animation<TextureRegion> objAnimation;
    /**
     * expObjects holds the fragment bodies created by the factory methods.
     */
    private Array<TargetObject> expObjects;
    private String explosionAnimation, explosionParticle, destroyMethod;
    private boolean randomForceSet;
    private int rfInd;
    private float animationRandTime;
    private static int[] useScreen;
    /**
     * x_m_oX, oX, oY, y_m_oY and origOldX/origOldY are scratch values written by setX, setXfromY
     * and setY. Being static, they are shared by every instance and only mean something inside the
     * call that wrote them.
     */
    private static float x_m_oX, oX, oY, y_m_oY;
    private static int maLimX, miLimX, maLimY;
    private float minX, maxX, maxY, gForceLim;
    private static final Polygon tmpPolygon = new Polygon();
    private static final float tmpVertices[] = new float[8];
    private static float origOldX, origOldY;
    /**
     * fA and fA2 are scratch arrays shared by setMaxR, setMaxRotDist and invertItem across all
     * instances; each of these methods clears what it uses before filling it.
     */
    private static final FloatArray fA = new FloatArray();
    private static final FloatArray fA2 = new FloatArray();
    private float angDiv;
    /**
     * One generator shared by all instances for the animation start offset and the random spins
     * chosen by the factories.
     */
    private static final Random randGenerator = new Random();
    /**
     * 0 means no reversal of the vertical drift is under way, 1 means constantAddY is being
     * lowered towards -constantAddYOrigAbs, and 2 means it is being raised towards
     * +constantAddYOrigAbs; see setY.
     */
    private int constantChangeReady;
    private float constantAddYOrigAbs;
    private float constantAddYFactor;
    /**
     * 0 leaves the outline as given. Any other value mirrors it in invertItem, where 1 and 2
     * choose how expOffsetX is mirrored; 2 also negates the initial polygon rotation.
     */
    private int invertDirection;
    private float origX, origY;
    /**
     * Base angle added to every rotation handed to the polygons.
     */
    private float polyRotationInit;
    private double c2, alpha, beta, a, b, a2, b2;
    private boolean newRotation;
    private float tmpForce, tmpForce2, tmpForceX, tmpForceY, tmpForceX2, tmpForceY2;
    /**
     * stillCnt counts calls with touches, stillCnt3 counts the first untouched grace calls, and
     * stillCnt2 counts untouched calls after that grace; see the end of updateForce.
     */
    private int stillCnt, stillCnt2, tmpTouches, stillCnt3;
    private float oldRotation, oldAngleStep;
    private boolean staysStill;
    private boolean staticContact;
    private boolean oldStaticContact, solidContact, groundContact, groundJoint, oldGroundContact, oldGroundJoint;
    /**
     * A fixed spin added by updateRotation to destructible bodies; zero selects the force-driven
     * tilt instead.
     */
    private float constantAng;

    static
    {
        useScreen = new int[2];
        useScreen[0] = 0;
        useScreen[1] = 0;
    }

    /**
     * Leaves polygon null and noVertices at zero, so a body made only with this constructor has no
     * shapes and the polygon loops in the position setters do nothing.
     */
    TargetObject()
    {
        a2 = 0;
        a = 0;
        b2 = 0;
        b = 0;
        c2 = 0;
        beta = 0;
        alpha = 0;
        angDiv = 0;

        touching = 0;
        stillCnt = 0;
        stillCnt2 = 0;
        stillCnt3 = 0;
        staysStill = false;

        staticContact = false;
        oldStaticContact = false;
        solidContact = false;
        groundContact = false;
        groundJoint = false;

        oldGroundContact = false;
        oldGroundJoint = false;
        oldTouching = 0;
        storedX = 0;
        storedY = 0;
        midX = 0;
        midY = 0;
        polyX = 0;
        polyY = 0;
        maxR = 0;
        maxRotDist = 0;
        step = 0;
        maxRper2 = 0;

        forceX = 0;
        forceY = 0;
        accForceX = 0;
        accForceY = 0;

        gForce = 0;
        oldGForce = 0;

        forceOld = -9999;

        oldRotation = 0;
        angleStep = 0;
        accAngleStep = 0;
        oldAngleStep = 0;

        translationX = 0;
        translationY = 0;
        accTranslationX = 0;
        accTranslationY = 0;

        translation = new float[2];
        translation[0] = 0;
        translation[1] = 0;

        explosionAnimation = "";
        explosionParticle = "";
        destroyMethod = "explode";
        randomForceSet = false;
        rfInd = 0;

        animationRandTime = 0;
    }

    /**
     * Builds a complete body, and the order of steps matters. setPolygon runs before
     * setConstantAddX because that setter mirrors the polygons through invertItem whenever
     * invertDirection is non-zero. setExpOffsetX runs before it too, so the mirrored offset is the
     * one kept. setX and setY run while both drift constants are still zero, so the body starts
     * exactly at (x, y), apart from a wrap or clamp for destructible bodies. Because the previous
     * x and y are zero, this first move also shifts the locally defined polygons out to the start
     * position.
     */
    TargetObject(float[] polygon, int polygonCount, float polyX, float polyY, boolean destructible, int score, float mass, float rotMass, float x, float y, float width, float height, float polyRotation, TextureRegion image, float expOffsetX, float expOffsetY, Animation<TextureRegion> objectAnimation, boolean returnForceX, boolean returnForceY, float constantAddX, float constantAddY, FloatArray randomForce, float randomUpdateTime, int invertDirection, float constantAng, float destroyLim)
    {
        this();
        minX = AppDefinitions.minX;
        this.maxX = AppDefinitions.maxX;
        this.maxY = AppDefinitions.maxY;

        this.gForceLim = AppDefinitions.gForceLim;

        constantChangeReady = 0;

        // These middle values are overwritten by the first setX and setY below, which take the
        // previous position from x and y while they are still zero.
        oldX = this.maxX / 2;
        oldY = this.maxY / 2;
        oldMidX = this.maxX / 2;
        oldMidY = this.maxY / 2;
        this.invertDirection = invertDirection;
        this.width = width;
        this.height = height;
        widthper2 = width / 2;
        heightper2 = height / 2;
        showWidth = width;
        showHeight = height;
        showWidthPer2 = showWidth / 2;
        showHeightPer2 = showHeight / 2;
        this.constantAng = constantAng;

        translationX = 0;
        translationY = 0;
        accTranslationX = 0;
        accTranslationY = 0;
        this.translation[0] = 0;
        this.translation[1] = 0;
        this.angleStep = 0;
        this.accAngleStep = 0;
        forceX = 0;
        forceY = 0;
        accForceX = 0;
        accForceY = 0;
        gForce = 0;
        oldGForce = 0;

        noVertices = polygonCount;

        this.origX = x;
        this.origY = y;

        // Direction 2 mirrors the body, so the outline's start angle is negated to turn the other
        // way.
        this.polyRotationInit = (this.invertDirection == 2) ? -polyRotation : polyRotation;

        this.polyX = polyX;
        this.polyY = polyY;
        setPolygon(polygon, polygonCount, this.polyRotationInit, polyX, polyY);

        setDestructible(destructible);
        setScore(score);

        setMass(mass);
        setRotMass(rotMass);
        setCollisionMass(mass);
        setVaryingDestroyLim(destroyLim);

        setX(x);
        setY(y);

        showX = this.x;
        setObjImage(image);

        setExpOffsetX(expOffsetX);
        setExpOffsetY(expOffsetY);

        setObjAnimation(objectAnimation);

        setReturnForceX(returnForceX);
        setReturnForceY(returnForceY);

        setConstantAddX(constantAddX);
        setConstantAddY(constantAddY);

        // A null or empty array leaves randomForceSet false, so updateForce never follows random
        // targets for this body.
        this.randomForce = null;
        setRandomForce(randomForce);

        setRandomUpdateTime(randomUpdateTime);

        // Both measures read the raw outline passed in, in local coordinates, before any rotation
        // or mirroring.
        setMaxR(polygon);
        setMaxRotDist(polygon);

        // Random start offset in [0, 1) for the animation time.
        setAnimationRandTime(randGenerator.nextFloat());
        setDestroyLim(destroyLim);
    }

    /**
     * Splits the flat vertex array into Polygon objects. With more than one polygon, each takes 8
     * floats (four points) when the array holds exactly 8 per polygon, and 10 floats (five points)
     * otherwise. For example, 20 floats with a count of 2 give 10 per polygon, so two five-point
     * shapes. A count of 1 takes the whole array as one polygon, and a count of 0 or less leaves
     * the list empty. Each polygon turns about (centerX, centerY) by the given angle.
     */
    public void setPolygon(float[] vertices, int polygonCount, float rotation, float centerX, float centerY) {
        this.polygon = new Array<Polygon>();
        if (polygonCount > 1) {
            for (int i = 0; i < polygonCount; i++) {
                if (vertices.length / polygonCount == 8) {
                    float tmpVertices[] = new float[8];
                    for (int k = 0; k < 8; k++) {
                        tmpVertices[k] = vertices[i * 8 + k];
                    }
                    this.polygon.add(new Polygon(tmpVertices));
                } else {
                    float tmpVertices[] = new float[10];
                    for (int k = 0; k < 10; k++) {
                        tmpVertices[k] = vertices[i * 10 + k];
                    }
                    this.polygon.add(new Polygon(tmpVertices));
                }
                this.polygon.get(i).setOrigin(centerX, centerY);
                this.polygon.get(i).rotate(rotation);
            }
        } else if (polygonCount == 1) {
            this.polygon.add(new Polygon(vertices));
            this.polygon.get(0).setOrigin(centerX, centerY);
            this.polygon.get(0).rotate(rotation);
        }
    }

    /**
     * i must be below the polygon count given to setPolygon.
     */
    public Polygon getPolygon(int i) {
        return polygon.get(i);
    }

    public float getPolyRotationInit() {
        return polyRotationInit;
    }

    public void setDestructible(boolean destructible)
    {
        this.destructible = destructible;
    }

    public boolean getDestructible()
    {
        return destructible;
    }

    public void setScore(int score)
    {
        this.score = score;
    }

    public int getScore()
    {
        return score;
    }

    public void setStoredX(float storedX)
    {
        this.storedX = storedX;
    }

    public float getStoredX()
    {
        return storedX;
    }

    public void setStoredY(float storedY)
    {
        this.storedY = storedY;
    }

    public float getStoredY()
    {
        return storedY;
    }

    public void setStaysStill(boolean staysStill) {
        this.staysStill = staysStill;
    }

    public boolean getStaysStill() {
        return staysStill;
    }

    public void setTouching(int touching)
    {
        this.touching = touching;
    }

    public void addTouch()//add1 touch to touching
    {
        touching++;
    }

    public void addTouches(int touches)
    {
        touching += touches;
    }

    public int getOldTouching()
    {
        return oldTouching;
    }

    public int getTouching()
    {
        return touching;
    }

    public void setGroundContact(boolean groundContact) {
        this.groundContact = groundContact;
    }

    public boolean getGroundContact() {
        return groundContact;
    }

    public void setSolidContact(boolean solidContact) {
        this.solidContact = solidContact;
    }

    public boolean getSolidContact() {
        return solidContact;
    }

    public void setStaticContact(boolean staticContact) {
        this.staticContact = staticContact;
    }

    public boolean getStaticContact() {
        return staticContact;
    }

    public boolean getOldStaticContact() {
        return oldStaticContact;
    }

    /**
     * True when the step before the last resetForce ended with ground contact and exactly one
     * touch.
     */
    public boolean rotateAsWithSolid() {
        return ((oldGroundContact == true) && (oldTouching == 1));
    }

    public boolean getOldGroundContact() {
        return oldGroundContact;
    }

    public void setGroundJoint(boolean groundJoint) {
        this.groundJoint = groundJoint;
    }

    public boolean getGroundJoint() {
        return groundJoint;
    }

    public boolean getOldGroundJoint() {
        return oldGroundJoint;
    }

    public void setMass(float mass)
    {
        this.mass = mass;
    }

    public float getMass()
    {
        return mass;
    }

    /**
     * resetForce overwrites this value every step, so a change lasts only until then.
     */
    public void setCollisionMass(float mass)
    {
        this.collisionMass = mass;
    }

    public float getCollisionMass()
    {
        return collisionMass;
    }

    /**
     * resetForce puts this back to destroyLim every step.
     */
    public void setVaryingDestroyLim(float destroyLim)
    {
        this.varyingDestroyLim = destroyLim;
    }

    public float getVaryingDestroyLim()
    {
        return varyingDestroyLim;
    }

    public void setRotMass(float rotMass) {
        this.rotMass = rotMass;
    }

    public float getRotMass() {
        return rotMass;
    }


    /**
     * Moves by an offset through setX and setY, so the drift constants are added on top and
     * destructible bodies may wrap; for example, buf (2, 0) with constantAddX 1 moves x by 3. A
     * zero offset is skipped so a still body neither drifts nor loses its previous position.
     */
    public void addXY(float buf[])
    {
        if ((buf[0] != 0) || (buf[1] != 0))
        {
            setX(x + buf[0]);
            setY(y + buf[1]);
        }
    }

    /**
     * Places the body at x plus constantAddX and keeps the former x as oldX. A destructible body
     * whose right edge passes minX reappears on the right, and one reaching maxX reappears on the
     * left. With minX 0, maxX 800 and width 50, newX -60 puts the right edge at -10 and gives 790,
     * while newX 805 gives 805 - 800 - 50 = -45.
     */
    public void setX(float x)
    {
        oldX = origOldX = this.x;
        oldMidX = midX;

        float newX = x + constantAddX;
        oX = newX;

        if (this.getDestructible())
        {
            // wrap around horizontally when leaving the play area
            if (newX + width <= minX)
            {
                newX = maxX - minX + (newX + width);
            } else if (newX >= maxX)
            {
                newX = newX - maxX + (minX - width);
            }
        }

        // shift the previous position by the wrap distance
        x_m_oX = newX - oX;
        oldX = oldX + x_m_oX;
        oldMidX += x_m_oX;
        this.x = newX;

        midX = this.x + widthper2;

        oldShowX = showX + x_m_oX;
        // showX moves to the right edge once invertItem has made showWidth negative, so a draw
        // with the negative width still covers the body's box.
        if (showWidth != width) {
            showX = this.x + width;
        } else {
            showX = this.x;
        }
        // The shift this.x - origOldX includes the drift and any wrap, keeping the polygons
        // aligned with the body.
        for (int i = 0; i < noVertices; i++) {
            polygon.get(i).setPosition(polygon.get(i).getX() + (this.x - origOldX), polygon.get(i).getY());
        }
    }

    public float getX()
    {
        return x;
    }

    /**
     * Sets x directly, with no drift added and no wrap, and derives the previous values as one
     * drift step behind: oldX is x - constantAddX and oldShowX is showX - constantAddX. The
     * polygons move by the change from the former x.
     */
    private void setXfromY(float x)
    {
        origOldX = this.x;
        this.x = x;
        oldX = this.x - constantAddX;
        midX = this.x + widthper2;
        oldMidX = oldX + widthper2;

        if (showWidth != width) {
            showX = this.x + width;
        } else {
            showX = this.x;
        }
        oldShowX = showX - constantAddX;
        for (int i = 0; i < noVertices; i++) {
            polygon.get(i).setPosition(polygon.get(i).getX() + (x - origOldX), polygon.get(i).getY());
        }
    }

    public float getShowX()
    {
        return showX;
    }

    public float getOldX()
    {
        return oldX;
    }

    /**
     * Places the body at y plus constantAddY and puts a destructible body that lies wholly below
     * zero at y 0. While a vertical drift is set, it is reversed gradually: at or above maxY it is
     * lowered, and below origY it is raised, by a twentieth of its original size per call. With
     * constantAddY -2, each call adds 0.1, so about 40 calls turn it into +2. The changed drift
     * takes effect on the next call because newY is already computed.
     */
    public void setY(float y)
    {
        oldY = origOldY = this.y;
        oldMidY = midY;

        float newY = y + constantAddY;
        oY = newY;
        if (newY + height < 0) {
            if (this.getDestructible()) {
                newY = 0;
            }
        } else if ((constantAddY != 0) || (constantChangeReady != 0)) {
            // gradually reverse the vertical drift at the top and below the start height
            if (!(newY >= maxY) && (constantChangeReady != 1)) {
                // Raises the drift below the start height or while a raise is under way; once it
                // reaches the original size it is set exactly and the state returns to 0, which
                // also absorbs float rounding.
                if ((newY < origY) || (constantChangeReady == 2)) {
                    if (constantAddY < constantAddYOrigAbs) {
                        constantAddY += constantAddYFactor;
                        constantChangeReady = 2;
                    } else {
                        constantAddY = constantAddYOrigAbs;
                        constantChangeReady = 0;
                    }
                }
            } else {
                // Lowers the drift at or above maxY, or while a lowering is under way, until it
                // reaches minus the original size.
                if (constantAddY > -constantAddYOrigAbs) {
                    constantAddY -= constantAddYFactor;
                    constantChangeReady = 1;
                } else {
                    constantAddY = -constantAddYOrigAbs;
                    constantChangeReady = 0;
                }
            }
        }

        // Only the clamp to 0 makes this non-zero; the difference then shifts oldY and oldMidY.
        y_m_oY = newY - oY;

        oldY = oldY + y_m_oY;
        oldMidY += y_m_oY;
        this.y = newY;
        for (int i = 0; i < noVertices; i++) {
            polygon.get(i).setPosition(polygon.get(i).getX(), polygon.get(i).getY() + (this.y - origOldY));
        }

        midY = this.y + heightper2;
    }

    public float getY()
    {
        return y;
    }

    public float getOldY()
    {
        return oldY;
    }

    public float getMidX()
    {
        return midX;
    }

    public float getOldMidX()
    {
        return oldMidX;
    }

    public float getOldMidY()
    {
        return oldMidY;
    }

    public float getMidY()
    {
        return midY;
    }

    public float getPolyX() {
        return polyX;
    }

    public float getPolyY() {
        return polyY;
    }

    //dimensions of movable
    public void setInvertDirection(int invertDirection) {
        this.invertDirection = invertDirection;
    }

    public int getInvertDirection() {
        return invertDirection;
    }


    /**
     * Changes only width: widthper2, showWidth and showWidthPer2 keep their values, and the next
     * setX still computes midX with the old half.
     */
    public void setWidth(float width)
    {
        this.width = width;
    }

    public float getWidth()
    {
        return width;
    }

    public float getWidthPer2()
    {
        return widthper2;
    }

    public float getShowWidth()
    {
        return showWidth;
    }

    public float getShowWidthPer2()
    {
        return showWidthPer2;
    }

    public void setHeight(float height)
    {
        this.height = height;
    }

    public float getHeight() {
        return height;
    }

    public float getHeightPer2() {
        return heightper2;
    }

    public float getShowHeight() {
        return showHeight;
    }

    public float getShowHeightPer2() {
        return showHeightPer2;
    }


    public void setNoVertices(int noVertices)
    {
        this.noVertices = noVertices;
    }

    public int getNoVertices()
    {
        return noVertices;
    }

    /**
     * Finds the largest distance from any outline point to the middle of the width-by-height box.
     * It then pads that by a third when under 20 and by 11 percent otherwise. A 50 by 50 box with
     * a point at (0, 0) gives 35.36, padded to about 39.24, and maxRper2 is half of that. An empty
     * array leaves maxR at 0. Points are read in pairs, so the array length must be even.
     */
    public void setMaxR(float[] polygon)
    {
        fA.clear();
        fA2.clear();
        fA.addAll(polygon);
        maxR = 0;
        float distT = 0;
        for (int i = 0; i < fA.size; i = i + 2)
        {
            distT = (float) Math.sqrt(Math.pow(fA.get(i) - width / 2, 2) + Math.pow(fA.get(i + 1) - height / 2, 2));
            if (distT > maxR) {
                maxR = distT;
            }
        }
        if (maxR < 20) {
            maxR *= 1.33f;
        } else {
            maxR *= 1.11f;
        }
        maxRper2 = maxR / 2;
    }

    public float getMaxR()
    {
        return maxR;
    }

    public float getMaxRper2()
    {
        return maxRper2;
    }

    /**
     * Gives the same largest distance without padding, measured from widthper2 and heightper2.
     * Those differ from width/2 and height/2 only after setWidth or setHeight.
     */
    public void setMaxRotDist(float[] polygon)
    {
        fA.clear();
        fA.addAll(polygon);
        maxRotDist = 0;
        float distT = 0;

        for (int i = 0; i < fA.size; i = i + 2)
        {
            distT = (float) Math.sqrt(Math.pow(fA.get(i) - widthper2, 2) + Math.pow(fA.get(i + 1) - heightper2, 2));
            if (distT > maxRotDist) {
                maxRotDist = distT;
            }
        }
    }

    public float getMaxRotDist()
    {
        return maxRotDist;
    }

    public void setStep(float step)
    {
        this.step = step;
    }

    public float getStep()
    {
        return step;
    }

    //rotation of movable
    public void setRotation(float rotation) {
        oldRotation = rotation - angleStep;

        this.rotation = rotation;

        for (int i = 0; i < noVertices; i++) {
            polygon.get(i).setRotation(polyRotationInit + rotation);
        }
    }

    public float getRotation() {
        return rotation;
    }

    public float getOldRotation() {
        return oldRotation;
    }

    /**
     * Advances rotation by angleStep, adding or subtracting 360 once to fold the result into
     * 0..360, and hands it to setRotation; in a ground joint the step is first divided by the
     * number of touches. For destructible bodies the rotation is adjusted after the polygons were
     * set, so they pick up that change on the next call. A non-zero constantAng adds a fixed spin;
     * otherwise the spin is limited and damped, and a slow body eases back upright.
     */
    public void updateRotation() {
        if (groundJoint == true) {
            if (touching > 0) {
                angleStep /= touching;
            }
        }

        angTmp = rotation + angleStep;
        if (angTmp < 0) {
            angTmp += 360;
        } else if (angTmp > 360) {
            angTmp -= 360;
        }

        setRotation(angTmp);

        if (this.getDestructible()) {
            if (constantAng != 0) {
                rotation += constantAng;
            } else {
                rotFromForceX = forceX / mass;

                // limit the spin to one degree per step
                absAng = Math.abs(angleStep);
                if (absAng > 1) {
                    // Scaling by 1/absAng leaves a step of exactly plus or minus 1. absAng keeps
                    // the unscaled size for the test below, so a step of 3 becomes 1 and is then
                    // damped to 0.9.
                    angleStep *= 1 / absAng;
                }
                if ((absAng > 0.5)) {
                    angleStep *= 0.9f;
                    newRotation = true;
                } else {
                    // settle back towards an upright orientation
                    if (Math.abs(rotation) < 0.1) {
                        newRotation = false;
                    }
                    angleStep = 0;
                    // Both branches approach upright. Below 180 the angle shrinks by 5 percent,
                    // and from 180 up, r*0.95+18 has its fixed point at 360, so 300 becomes 303.
                    if (rotation < 180) {
                        rotation = rotation * 0.95f;
                    } else {
                        rotation = rotation * 0.95f + 18;
                    }

                    // Near upright, the horizontal velocity divided by mass tilts the body; forceX
                    // 2 on mass 2 removes 1 degree.
                    if ((rotation < 90) || (rotation > 270)) {
                        rotation -= rotFromForceX;
                    }
                }
            }
        }
    }

    /**
     * The former step is kept in oldAngleStep.
     */
    public void setAngleStep(float angleStep) {
        oldAngleStep = this.angleStep;
        this.angleStep = angleStep;
    }

    public float getAngleStep() {
        return angleStep;
    }

    //object (particle/other) image
    public void setObjImage(TextureRegion objImage) {
        this.objImage = objImage;
    }

    public TextureRegion getObjImage() {
        return objImage;
    }

    public void setExpOffsetX(float expOffsetX) {
        this.expOffsetX = expOffsetX;
    }

    public float getExpOffsetX() {
        return expOffsetX;
    }

    public void setExpOffsetY(float expOffsetY) {
        this.expOffsetY = expOffsetY;
    }

    public float getExpOffsetY() {
        return expOffsetY;
    }

    /**
     * Sets the rotation, then turns the point (expOffsetX + oX, expOffsetY + oY) about the origin
     * by that many degrees, using 0.0175 as the degree-to-radian factor, and stores the result
     * back as the offset. The stored offset therefore includes oX and oY, and repeated calls keep
     * turning it. An offset of (10, 0) with origin (0, 0) and rotation 90 gives roughly (-0.04,
     * 10).
     */
    public void updateExpOffset(float rotation, float oX, float oY) {
        //get polar coordinates of expOffset
        setRotation(rotation);
        xTmp = (expOffsetX + oX);
        yTmp = (expOffsetY + oY);
        dist = (float) Math.sqrt(Math.pow(xTmp, 2) + Math.pow(yTmp, 2));
        ang = (float) Math.atan2(yTmp, xTmp);
        //add rotation (0.0175 = pi/180)
        float rotatedAng = rotation * 0.0175f + ang;
        //get x,y back
        expOffsetY = (float) ((dist) * Math.sin(rotatedAng));
        expOffsetX = (float) ((dist) * Math.cos(rotatedAng));
    }

    public void setObjAnimation(Animation<TextureRegion> objAnimation) {
        this.objAnimation = objAnimation;
    }

    public Animation<TextureRegion> getObjAnimation() {
        return objAnimation;
    }

    public void setExpObjects(Array<TargetObject> expObjects) {
        this.expObjects = expObjects;
    }

    public Array<TargetObject> getExpObjects() {
        return expObjects;
    }

    public void setExplosionAnimation(String explosionAnimation) {
        this.explosionAnimation = explosionAnimation;
    }

    public String getExplosionAnimation() {
        return explosionAnimation;
    }

    public void setExplosionParticle(String explosionParticle) {
        this.explosionParticle = explosionParticle;
    }

    public String getExplosionParticle() {
        return explosionParticle;
    }

    public void setDestroyMethod(String destroyMethod) {
        this.destroyMethod = destroyMethod;
    }

    public String getDestroyMethod() {
        return destroyMethod;
    }

    public void setReturnForceX(boolean returnForceX) {
        this.returnForceX = returnForceX;
    }

    public boolean getReturnForceX() {
        return this.returnForceX;
    }

    public void setReturnForceY(boolean returnForceY) {
        this.returnForceY = returnForceY;
    }

    public boolean getReturnForceY() {
        return this.returnForceY;
    }

    /**
     * Every call made while invertDirection is non-zero mirrors the polygons again, whatever the
     * drift value, which is how fragments with a drift of 0 get mirrored. A second such call
     * mirrors the outline back while showWidth stays negative.
     */
    public void setConstantAddX(float constantAddX) {
        this.constantAddX = constantAddX;
        if (invertDirection != 0) {
            invertItem(invertDirection);
        }
    }

    /**
     * Mirrors each polygon's local outline about widthper2; both branches compute 2*widthper2 - x,
     * so 10 in a 50-wide body becomes 40. The points are written back in reverse order so the
     * outline keeps its winding direction after the mirror.
     */
    public void invertItem(int invDir) {
        // mirror every polygon horizontally around its middle and reverse the vertex order
        for (int i = 0; i < noVertices; i++) {
            fA.clear();
            fA2.clear();
            fA.addAll(polygon.get(i).getVertices());
            for (int k = 0; k < fA.size; k = k + 2) {
                if (fA.get(k) > widthper2) {
                    fA.set(k, widthper2 - (fA.get(k) - widthper2));
                } else {
                    fA.set(k, widthper2 + (widthper2 - fA.get(k)));
                }
            }
            for (int k = fA.size - 2; k >= 0; k = k - 2) {
                fA2.add(fA.get(k));
                fA2.add(fA.get(k + 1));
            }
            polygon.get(i).setVertices(fA2.toArray());
        }
        // With invDir 1 the offset e becomes width - e, with 2 it becomes -e, and with any other
        // value width - e + invDir; for e 10 and width 100 these give 90, -10 and, for invDir 5,
        // 95.
        expOffsetX = (invDir == 1) ? (-expOffsetX + width) : ((invDir == 2) ? (-expOffsetX) : (-expOffsetX + width + invDir));

        //indicate invertDirection
        showWidth = -width;
        showWidthPer2 = -widthper2;
    }

    public float getConstantAddX() {
        return constantAddX;
    }

    /**
     * Records the drift's size and a twentieth of it as the step setY uses when reversing, and
     * ends any reversal under way. A zero drift therefore never reverses.
     */
    public void setConstantAddY(float constantAddY) {
        this.constantAddY = constantAddY;
        constantAddYOrigAbs = Math.abs(constantAddY);
        constantAddYFactor = constantAddYOrigAbs / 20f;

        constantChangeReady = 0;
    }

    public float getConstantAddY() {
        return constantAddY;
    }

    /**
     * The array holds (x, y, strength) triples. A non-empty array makes the first triple the
     * active target and restarts at index 0, so it needs at least three entries. A null or empty
     * array leaves randomForceSet and the active target unchanged.
     */
    public void setRandomForce(FloatArray randomForce) {
        this.randomForce = randomForce;
        if ((randomForce != null) && (randomForce.size > 0)) {
            randomForceSet = true;
            this.currentRandX = randomForce.get(0);
            this.currentRandY = randomForce.get(1);
            this.currentRandF = randomForce.get(2);
            rfInd = 0;
        }
    }

    /**
     * Reports only whether an array was given, even an empty one.
     */
    public boolean getRandomForceState()
    {
        return this.randomForce != null;
    }

    public void setRandomUpdateTime(float randomUpdateTime) {
        this.randomUpdateTime = randomUpdateTime;
    }

    public void setForceX(float forceX) {
        this.forceX = forceX;
    }

    public float getForceX() {
        return this.forceX;
    }

    public void setForceY(float forceY) {
        this.forceY = forceY;
    }

    public float getForceY() {
        return this.forceY;
    }

    public float getOldGForce() {
        return oldGForce;
    }

    public void setAnimationRandTime(float randTime)
    {
        this.animationRandTime = randTime;
    }

    public float getAnimationRandTime()
    {
        return this.animationRandTime;
    }

    public void setDestroyLim(float destroyLim)
    {
        this.destroyLim = destroyLim;
    }

    public float getDestroyLim()
    {
        return this.destroyLim;
    }

    /**
     * Pushes the body away from (selX, selY) with a size of strength over the squared distance
     * from the body's middle, kept between minFStep and maxFStep with its sign preserved; a
     * negative strength pulls towards the point. Middle (100, 100), point (97, 96) and strength 50
     * give distance 5 and size 2, clamped to 0.15 with a maxFStep of 0.15, which yields 0.09 in x
     * and 0.12 in y.
     */
    public void addForce(float selX, float selY, float strength, float maxFStep, float minFStep, float forceFactor, boolean setAngleStep)
    {
        xTmp = midX - selX;
        yTmp = midY - selY;
        dist = (float) Math.sqrt(Math.pow(xTmp, 2) + Math.pow(yTmp, 2));
        if (yTmp == 0) {
            ang = (float) (Math.PI / 2);//angle 90 degrees for object exactly right/left from selY
        } else {
            // ang is the angle between the offset and the vertical axis, in 0..π/2, so its sine
            // and cosine split the size into x and y parts; the signs are restored below from the
            // offset.
            ang = (float) Math.abs(Math.atan(xTmp / yTmp));
        }

        // Too close to the point to define a direction, so no push is applied.
        if (dist < 0.001) {
            force = 0;
        } else {
            // inverse square falloff, clamped between minFStep and maxFStep
            force = (float) (strength / Math.pow(dist, 2));
            if (Math.abs(force) > maxFStep) {
                force = (maxFStep / Math.abs(force)) * force;
            } else if (Math.abs(force) < minFStep) {
                force = (minFStep / Math.abs(force)) * force;
            }
        }

        tmpForceX = (float) (force * Math.sin(ang));
        tmpForceY = (float) (force * Math.cos(ang));

        //direction
        tmpForceX = ((xTmp < 0) ? -tmpForceX : tmpForceX);
        tmpForceY = ((yTmp < 0) ? -tmpForceY : tmpForceY);
        if (!Float.isNaN(tmpForceX) && !Float.isNaN(tmpForceY)) {
            forceX += tmpForceX;
            forceY += tmpForceY;
        }


        // Unless the caller sets the spin itself, a positive push also adds its clamped size to
        // angleStep. The sign is negative when both coordinates of the point are below the
        // middle's or both are at least as large, and positive in the mixed cases.
        if (!setAngleStep) {

            if (strength > 0) {
                if (selX < midX) {//pushing from left to right
                    if (selY < midY) {//pushing from top to bottom
                        angleStep -= force;
                    } else {//pushing from bottom to top
                        angleStep += force;
                    }
                } else {//pushing from right to left
                    if (selY < midY) {//pushing from top to bottom
                        angleStep += force;
                    } else {//pushing from bottom to top
                        angleStep -= force;
                    }
                }
            }
        }
    }

    /**
     * Shifts current and previous positions, both middles, showX/oldShowX and every polygon by the
     * same offset, without drift or wrap. The body moves without leaving an interpolation trail
     * and without any change to its velocity.
     */
    public void correctXY(float[] buf)
    {
        x += buf[0];
        y += buf[1];
        oldX += buf[0];
        oldY += buf[1];
        midX += buf[0];
        midY += buf[1];
        oldMidX += buf[0];
        oldMidY += buf[1];

        showX += buf[0];
        oldShowX += buf[0];
        for (int i = 0; i < noVertices; i++) {
            polygon.get(i).setPosition(polygon.get(i).getX() + buf[0], polygon.get(i).getY() + buf[1]);
        }
    }

    /**
     * Blends previous and current values for drawing: alpha 0.25 and oldAlpha 0.75 with x values
     * 100 and 96 give 97. The x blend uses showX so mirrored bodies blend their draw position, and
     * the angle blend relies on oldRotation from setRotation staying close across the 0/360 fold.
     */
    public void updateMovementAlpha(float alpha, float oldAlpha) {
        alphaX = showX * alpha + oldShowX * oldAlpha;
        alphaY = y * alpha + oldY * oldAlpha;
        alphaAng = rotation * alpha + oldRotation * oldAlpha;
    }

    public float getAlphaX() {
        return alphaX;
    }

    public float getAlphaY() {
        return alphaY;
    }

    public float getAlphaAng() {
        return alphaAng;
    }

    /**
     * Clears the translation sums; updateTranslation keeps applying the same sums until this runs.
     */
    public void resetTranslation() {
        accTranslationX = 0;
        accTranslationY = 0;
    }

    /**
     * Ends a step by copying its touches, gravity, ground contact and ground joint into the old
     * fields and clearing them. collisionMass becomes three times mass for a non-destructible body
     * that was in a ground joint, else mass, and varyingDestroyLim returns to destroyLim. The
     * position is saved for the stillness snap in updateForce. staticContact restarts as true and
     * stays so unless a contact sets it false. Calling this after new contacts were counted would
     * move them into the old fields.
     */
    public void resetForce() {
        oldTouching = touching;
        touching = 0;
        accForceX = 0;
        accForceY = 0;

        oldGForce = gForce;
        gForce = 0;

        oldGroundContact = groundContact;
        groundContact = false;

        if ((groundJoint == true) && (destructible == false)) {
            collisionMass = mass * 3;
        } else {
            collisionMass = mass;
        }
        oldGroundJoint = groundJoint;
        groundJoint = false;

        varyingDestroyLim = destroyLim;

        solidContact = false;

        oldStaticContact = staticContact;
        staticContact = true;
        storedX = x;
        storedY = y;
    }

    /**
     * Clears the spin sum gathered by accumulateRotation.
     */
    public void resetRotation() {
        accAngleStep = 0;
    }

    /**
     * Sums translation offsets from several contacts; updateTranslation applies the total and
     * resetTranslation clears it.
     */
    public void accumulateTranslation(float buffX, float buffY) {
        accTranslationX += buffX;
        accTranslationY += buffY;
    }

    /**
     * Sums force contributions; resetForce clears them.
     */
    public void accumulateForce(float buffX, float buffY) {
        accForceX += buffX;
        accForceY += buffY;
    }

    /**
     * Sums spin contributions; resetRotation clears them.
     */
    public void accumulateRotation(float buffA) {
        accAngleStep += buffA;
    }

    /**
     * Applies the summed translation through correctXY, moving the body without touching its
     * velocity or the interpolation gap.
     */
    public void updateTranslation() {
        translation[0] = accTranslationX;
        translation[1] = accTranslationY;
        correctXY(translation);
    }

    /**
     * Adds this step's gravity to the velocity and reduces the speed by 1 percent. Slow bodies
     * resting on ground or on several others are damped further, bodies held in a settled pile are
     * stopped, and the speed is capped. It is then split back into components by its angle from
     * the vertical, and the body moves through setX and setY, so drift and wrap apply. Afterwards
     * the random target, the side pull and the stillness counters are updated, and forces added
     * there count in the next call.
     */
    public void updateForce(boolean setAngleStep) {
        //Gravity
        forceY += gForce;

        force = (float) Math.sqrt(Math.pow(forceX, 2) + Math.pow(forceY, 2));
        force *= 0.99f;

        tmpTouches = touching;

        // With setAngleStep, at most two touches are counted for the damping below.
        if (setAngleStep) {
            tmpTouches = Math.min(tmpTouches, 2);
        }

        // damp slow objects that rest on the ground or on several others
        if ((force < 2) && (tmpTouches > 0) && ((groundContact == true) || (tmpTouches > 1))) {
            // The speed is multiplied by 0.95 per touch and, with a ground joint, divided by the
            // touch count, then divided again with ground contact. Speed 1.5 with two touches,
            // contact and joint gives 1.5*0.9025/2/2, about 0.34.
            force *= (float) Math.pow(0.95, tmpTouches);
            if (groundJoint == true) {
                force /= tmpTouches;
                if (groundContact == true) {
                    force /= tmpTouches;
                }
            }
        }

        // A body in static contact this step and the last, with more than five touches and a
        // ground joint, is stopped.
        if ((staticContact == true) && (oldStaticContact == true) && (touching > 5) && (groundJoint == true)) {
            force = 0;
        }

        if (forceY != 0) {
            ang = (float) Math.abs(Math.atan(forceX / forceY));
        } else {
            ang = (float) (Math.PI / 2);//angle 90 degrees for purely horizontal force
        }

        // The original components keep the signs, since ang comes from the absolute ratio.
        xTmp = forceX;
        yTmp = forceY;

        // If the NaN check below skips the move, these make the previous position equal the
        // current one.
        oldX = x;
        oldY = y;

        if (force < 0.00001) {
            forceX = 0;
            forceY = 0;
        } else {
            // A body on one solid contact and moving faster than 5 may not exceed the last
            // recorded speed; otherwise bodies under mass 1 are capped at vMax2 and the rest at
            // vMax.
            if ((solidContact == true) && (touching == 1) && (force > 5)) {
                if (force > forceOld) {
                    force = forceOld;
                }
            } else if (mass < 1) {
                if (force > AppDefinitions.vMax2) {
                    force = AppDefinitions.vMax2;
                }
            } else if (force > AppDefinitions.vMax) {
                force = AppDefinitions.vMax;
            }

            // Only speeds from calls that moved the body are recorded.
            forceOld = force;

            forceX = (float) (force * Math.sin(ang));
            forceY = (float) (force * Math.cos(ang));

            if ((xTmp < 0)) {
                forceX = -forceX;
            }

            if ((yTmp < 0)) {
                forceY = -forceY;
            }
        }

        updatedX = x + forceX;
        updatedY = y + forceY;

        // Marks a barely moving body (speed under 0.2) that is held in a settled pile as described
        // above.
        boolean updateStill = ((staticContact == true) && (oldStaticContact == true) && (touching > 5) && (force < 0.2f) && (groundJoint == true));

        // A NaN position is not applied, so the body stays where it was for this call.
        if (!Float.isNaN(updatedX) && !Float.isNaN(updatedY)) {
            if (updateStill) {
                // snap back to the stored position to avoid jitter when barely moving
                float diffX = (updatedX - storedX);
                float diffY = (updatedY - storedY);
                // Only moves of under half a unit on both axes snap back: for a stored x of 10, a
                // computed 10.4 returns to 10 while 10.6 is kept.
                boolean inDiff = ((diffX < 0.5f) && (diffX > -0.5f)) && ((diffY < 0.5f) && (diffY > -0.5f));
                if (inDiff) {
                    setX(storedX);
                    setY(storedY);
                } else {
                    setX(updatedX);
                    setY(updatedY);
                }
            } else {
                setX(updatedX);
                setY(updatedY);
            }
        }

        if ((randomForceSet)) {
            // move on to the next random target once the current one is reached
            if ((Math.sqrt(Math.pow(midX - currentRandX, 2) + Math.pow(midY - currentRandY, 2)) < 5)) {
                // Steps to the next triple and starts again at 0 when rfInd + 3 passes the last
                // index, so with 9 entries the index runs 0, 3, 6, 0. A length that is a multiple
                // of 3 keeps every read inside the array.
                if ((rfInd + 3) > randomForce.size - 1) {
                    rfInd = 0;
                } else {
                    rfInd += 3;
                }
                this.currentRandX = randomForce.get(rfInd);
                this.currentRandY = randomForce.get(rfInd + 1);
                this.currentRandF = randomForce.get(rfInd + 2);
            }

            // Pushes relative to the active target with its stored strength, clamped between 0.05
            // and 0.15; the change shows in the next move.
            addForce(currentRandX, currentRandY, currentRandF, 0.15f, 0.05f, 10f, false);
        }

        if (constantAddX == 0) {
            // push objects back when they leave the screen sideways
            if (midX < AppDefinitions.viewOriginReturnX) {
                // With a strength of -10, these calls pull the middle towards (-90, origY) or
                // (810, origY) with a size between 0.05 and 0.15, and only for bodies with no
                // horizontal drift.
                addForce(-90f, origY, -10f, 0.15f, 0.05f, 10f, false);
            }

            if (midX > AppDefinitions.viewMaxEndReturnX) {
                addForce(810f, origY, -10f, 0.15f, 0.05f, 10f, false);
            }
        }

        // staysStill becomes true after 31 consecutive calls with touches, and a gap of up to
        // three untouched calls does not reset that count. Untouched calls beyond that grace
        // restart it, and the 34th consecutive untouched call clears staysStill.
        if (touching > 0) {
            stillCnt3 = 0;
            stillCnt2 = 0;
            if (stillCnt < 30) {
                stillCnt++;
            } else {
                staysStill = true;
            }
        } else {
            if (stillCnt3 < 3) {
                stillCnt3++;
            } else {
                stillCnt = 0;
                if (stillCnt2 < 30) {
                    stillCnt2++;
                } else {
                    staysStill = false;
                }
            }
        }
    }

    /**
     * Pulls a displaced body back towards the middle of its start box, (origX + widthper2, origY +
     * heightper2), with strength sDx * -100 and with sDy and sDl as the largest and smallest step;
     * bodies following random targets are skipped. An axis whose return flag is false uses the
     * body's own middle as target and so gets no pull: with returnForceX false the push is purely
     * vertical. The 5-unit check then measures midX or midY itself rather than the offset from the
     * start.
     */
    public void addReturnForce(float sDx, float sDy, float sDl, float sDf) {
        if (!randomForceSet) {
            if ((x != origX) || (y != origY)) {
                float distX = x - origX;
                float distY = y - origY;
                float selX;
                float selY;

                if (returnForceX == false) {
                    distX = midX;
                    selX = distX;
                } else {
                    selX = origX + widthper2;
                }
                if (returnForceY == false) {
                    distY = midY;
                    selY = distY;
                } else {
                    selY = origY + heightper2;
                }
                if ((float) Math.sqrt(Math.pow(distX, 2) + Math.pow(distY, 2)) > 5) {
                    addForce(selX, selY, sDx * -100, sDy, sDl, sDf, false);
                }
            }
        }
    }


    /**
     * Sets gForce, which updateForce adds to forceY: vDrop times (gForceLim minus the height
     * fraction midY/maxY). The fraction is capped at gForceLim - 0.01, so at least a hundredth of
     * vDrop remains. With gForceLim 1, a middle at half of maxY gives half of vDrop, and one at or
     * above maxY gives 0.01 of vDrop. The value is assigned, not summed, so repeated calls in one
     * step do not add up.
     */
    public void addGroundForce()
    {
        // gravity gets weaker the higher the object is
        yTmp = midY / maxY;
        yTmp = Math.min(yTmp, gForceLim - 0.01f);
        yTmp = gForceLim - yTmp;
        force = AppDefinitions.vDrop * yTmp;
        this.gForce = force;
    }

    /**
     * Builds a destructible 60 by 60 test body with a six-point outline turning about (30, 30), a
     * random constant spin in [0, 2) and a destroy limit of 2. Its one fragment is a
     * non-destructible 50 by 50 five-point shape turned 45 degrees, drawn with image[0], with a
     * destroy limit of 999999. Like the other factories, it reads only its arguments,
     * AppDefinitions and the shared generator, never the state of the instance it is called on.
     */
    public TargetObject DebugObject(Animation anim, TextureRegion image[], float x, float y, float constantAddX, float constantAddY, FloatArray randomForce, int score)
    {
        // The vertical return pull is on only when the body has no vertical drift; every
        // flying-body factory below does the same.
        boolean returnForceY = (constantAddY == 0);
        float angCR = randGenerator.nextFloat()*2.0f;

        float buffDestroyLim = 2;
        final TargetObject target = new TargetObject(
                new float[]
                        {
                                14.117646f, 14.117646f,
                                21.764706f, 10.588235f,
                                30.588234f, 14.117646f,
                                32.941177f, 25.882353f,
                                15.294117f, 38.235294f,
                                11.764706f, 30.588234f
                        },
                1, 30, 30, true, score, 2.111f, 1.5f, x, y, 60, 60, 0, null, 0, 0, anim, false, returnForceY, constantAddX, constantAddY, randomForce, 0, 0, angCR, buffDestroyLim);

        Array<TargetObject> ta = new Array<TargetObject>();
        ta.add(
                new TargetObject(
                        new float[]
                                {
                                        0, 0,
                                        25, 0,
                                        50, 25,
                                        50, 50,
                                        0, 50
                                },
                        1, 25, 25, false, 0, 2.111f, 1.5f, 720f, AppDefinitions.groundY, 50, 50, 45f, image[0], 0f, 0f, null, false, true, 0, 0, null, 0, 0, 0, 999999f
                )
        );
        target.setExpObjects(ta);

        return target;
    }

    /**
     * Builds a destructible seven-point body 100.2 by 150 turning about (49.8, 75), plus one
     * fragment per image. Fragment 0 gets a square outline in a 48 by 48 box turning about (24,
     * 24); the others get no outline and a 24 by 24 box about (12, 12), from 80/pCount and
     * 40/pCount scaled by 0.6. Offsets and destroy limits are read from AppDefinitions tables at
     * the image index, so image must not be longer than those tables.
     */
    public TargetObject BoxBalloonObject(Animation anim, TextureRegion image[], float x, float y, float constantAddX, float constantAddY, FloatArray randomForce, int score) {
        float mod = 0.6f;

        boolean returnForceY = (constantAddY == 0);

        float buffDestroyLim = AppDefinitions.boxBalloonDestroyLim;

        TargetObject target = new TargetObject(
                new float[]
                        {
                                18.6f, 112.8f,
                                30.000002f, 19.800001f,
                                71.4f, 19.800001f,
                                82.8f, 112.8f,
                                73.8f, 133.8f,
                                50.4f, 145.20001f,
                                27.6f, 133.8f,
                        },
                1, 49.800003f, 75.0f, true, score, AppDefinitions.boxBalloonMass, AppDefinitions.boxBalloonRotMass, x, y, 100.200005f, 150.0f, 0, null, 0, 0, anim, false, returnForceY, constantAddX, constantAddY, randomForce, 0, 0, 0, buffDestroyLim
        );
        Array<TargetObject> ta = new Array<TargetObject>();

        for (int i = 0; i < image.length; i++)
        {
            float[] newCoords;
            int pCount = 2;
            int polyCount = 0;
            if (i==0) {
                pCount = 1;
                polyCount = 1;
                newCoords = new float[]{2.4f,2.4f,45.600002f,2.4f,45.600002f,45.600002f,2.4f,45.600002f};
            }else{
                newCoords = new float[]{};
            }
            ta.add(
                    new TargetObject(
                            newCoords,
                            polyCount,
                            40/pCount*mod, 40/pCount*mod, false, 0, AppDefinitions.boxBalloonExpMass, AppDefinitions.boxBalloonExpRotMass,720f, AppDefinitions.groundY,
                            80/pCount*mod, 80/pCount*mod, 0f, image[i],
                            AppDefinitions.boxBalloonExpOffsetX[i]*mod, AppDefinitions.boxBalloonExpOffsetY[i]*mod, null, false, true,
                            0, 0, null, 0, 0, 0, AppDefinitions.boxBalloonExpDestroyLim[i]
                    )
            );
        }

        target.setExpObjects(ta);

        return target;
    }



    /**
     * balloonType 0 to 3 selects the scale, mass, destroy limit and fragment mass from matching
     * AppDefinitions entries, and any other value uses the default set. The body is a seven-point
     * outline in a 50*mod box with rotation mass 1 and no constant spin. Fragments have no outline
     * and a 10*mod box, so with mod 1.2 the body is 60 by 60 and each fragment 12 by 12.
     */
    public TargetObject BalloonObject(Animation anim, TextureRegion image[], float x, float y, float constantAddX, float constantAddY, FloatArray randomForce, int score, int balloonType)
    {
        float mod;

        boolean returnForceY = (constantAddY == 0);

        float mass;
        float expMass;
        float destroyLim;

        switch (balloonType)
        {
            case 0:
                mod = AppDefinitions.bBlueMult;
                mass = AppDefinitions.balloonBlueMass;
                destroyLim = AppDefinitions.balloonBlueDestroyLim;
                expMass = AppDefinitions.balloonBlueExpMass;
                break;
            case 1:
                mod = AppDefinitions.bRedMult;
                mass = AppDefinitions.balloonRedMass;
                destroyLim = AppDefinitions.balloonRedDestroyLim;
                expMass = AppDefinitions.balloonRedExpMass;
                break;
            case 2:
                mod = AppDefinitions.bYellowMult;
                mass = AppDefinitions.balloonYellowMass;
                destroyLim = AppDefinitions.balloonYellowDestroyLim;
                expMass = AppDefinitions.balloonYellowExpMass;
                break;
            case 3:
                mod = AppDefinitions.bGreenMult;
                mass = AppDefinitions.balloonGreenMass;
                destroyLim = AppDefinitions.balloonGreenDestroyLim;
                expMass = AppDefinitions.balloonGreenExpMass;
                break;
            default:
                mod = AppDefinitions.bMagentaMult;
                mass = AppDefinitions.balloonMagentaMass;
                destroyLim = AppDefinitions.balloonMagentaDestroyLim;
                expMass = AppDefinitions.balloonMagentaExpMass;
                break;
        }

        TargetObject target = new TargetObject(
                new float[]
                        {
                                11*mod, 20*mod,
                                25*mod, 5*mod,
                                40*mod, 20*mod,
                                40*mod, 37*mod,
                                31*mod, 45*mod,
                                19*mod, 45*mod,
                                11*mod, 37*mod,
                        },
                1, 25*mod, 25*mod, true, score, mass, 1.0f, x, y, 50*mod, 50*mod, 0, null, 0, 0, anim, false, returnForceY, constantAddX, constantAddY, randomForce, 0, 0, 0.0f, destroyLim
        );

        Array<TargetObject> ta = new Array<TargetObject>();

        for (int i = 0; i < image.length; i++)
        {
            ta.add(
                    new TargetObject(
                            new float[]{},
                            0,
                            10*mod/2.0f, 10*mod/2.0f,
                            false, 0, expMass, 1.0f, 720f, AppDefinitions.groundY, 20*mod/2.0f, 20*mod/2.0f,
                            0f, image[i], AppDefinitions.balloonExpOffsetX[i]*mod, AppDefinitions.balloonExpOffsetY[i]*mod, null, false, true,
                            0, 0, null, 0, 0,
                            0, AppDefinitions.balloonExpDestroyLim[i]
                    )
            );
        }

        target.setExpObjects(ta);

        return target;
    }


    /**
     * Builds a destructible four-point rectangle in a 75/div box turning about its middle. Each
     * fragment takes its outline, mass, start angle, offset and destroy limit from the bird tables
     * at its image index.
     */
    public TargetObject BirdObject(Animation anim, final TextureRegion image[], float x, float y, float constantAddX, float constantAddY, FloatArray randomForce, int score)
    {
        boolean returnForceY = (constantAddY == 0);

        float buffDestroyLim = AppDefinitions.birdDestroyLim;
        float mass = AppDefinitions.birdMass;
        float div = AppDefinitions.birdDiv;
        TargetObject target = new TargetObject(
                new float[]
                        {
                                23f/div, 9f/div,
                                52f/div, 9f/div,
                                52f/div, 65f/div,
                                23f/div, 65f/div,
                        },
                1, 37.5f/div, 37.5f/div, true, score, mass, AppDefinitions.birdRotMass, x, y, 75f/div, 75f/div, 0, null, 0, 0, anim, false, returnForceY, constantAddX, constantAddY, randomForce, 0, 0, 0.0f, buffDestroyLim
        );

        Array<TargetObject> ta = new Array<TargetObject>();

        for (int i = 0; i < image.length; i++)
        {
            ta.add(
                    new TargetObject(
                            AppDefinitions.birdExpVertices[i],
                            1,
                            37.5f/div, 37.5f/div,
                            false, 0, AppDefinitions.birdExpMass[i], AppDefinitions.birdExpRotMass, 720f, AppDefinitions.groundY,
                            75f/div, 75f/div,
                            AppDefinitions.birdExpVerticesAngles[i], image[i],
                            AppDefinitions.birdExpOffsetX[i], AppDefinitions.birdExpOffsetY[i], null, false, true,
                            0, 0, null, 0, 0,
                            0, AppDefinitions.birdExpDestroyLim[i]
                    )
            );
        }

        target.setExpObjects(ta);

        return target;
    }

    /**
     * Builds a body from two five-point outlines, 20 floats split into 10 per polygon by
     * setPolygon, in a 102 by 102 box. A body drifting left gets invertDirection 2, which negates
     * the start angle, mirrors the outline and maps each expOffsetX e to -e. The fragments get the
     * same value and are mirrored too, even though their own drift is 0.
     */
    public TargetObject SatelliteObject(Animation anim, final TextureRegion image[], float x, float y, float constantAddX, float constantAddY, FloatArray randomForce, int score)
    {
        boolean returnForceY = (constantAddY == 0);
        int invertDirection = (constantAddX < 0) ? 2 : 0;

        float buffDestroyLim = AppDefinitions.satelliteDestroyLim;
        float mass = AppDefinitions.satelliteMass;
        TargetObject target = new TargetObject(
                new float[]
                        {
                                17f, 70f,
                                62f, 9f,
                                81f, 21f,
                                94f, 40f,
                                33f, 85f,
                                19f, 1f,
                                60f, 42f,
                                101f, 83f,
                                83f, 101f,
                                1f, 19f,
                        },
                2, 51f, 51f, true, score, mass, AppDefinitions.satelliteRotMass, x, y, 102f, 102f, 0, null, 0, 0, anim, false, returnForceY, constantAddX, constantAddY, randomForce, 0, invertDirection, 0, buffDestroyLim
        );

        Array<TargetObject> ta = new Array<TargetObject>();

        for (int i = 0; i < image.length; i++)
        {
            ta.add(
                    new TargetObject(
                            AppDefinitions.satelliteExpVertices[i],
                            1,
                            50f, 50f ,
                            false, 0, AppDefinitions.satelliteExpMass, AppDefinitions.satelliteExpRotMass, 720f, AppDefinitions.groundY,
                            100, 100,
                            AppDefinitions.satelliteExpVerticesAngles[i], image[i],
                            AppDefinitions.satelliteExpOffsetX[i], AppDefinitions.satelliteExpOffsetY[i], null, false, true,
                            0, 0, null, 0, invertDirection,
                            0, AppDefinitions.satelliteExpDestroyLim[i]
                    )
            );
        }

        target.setExpObjects(ta);

        return target;
    }


    /**
     * Builds an eight-point outline in a 200/div by 100/div box. A body drifting right gets
     * invertDirection 1, so it and its fragments are mirrored, and each fragment offset e becomes
     * width - e with the fragment's own width of 100/div.
     */
    public TargetObject ZeppelinObject(Animation anim, final TextureRegion image[], float x, float y, float constantAddX, float constantAddY, FloatArray randomForce, int score)
    {
        boolean returnForceY = (constantAddY == 0);
        int invertDirection = (constantAddX > 0) ? 1 : 0;
        float div = AppDefinitions.zeppelinDiv;

        float buffDestroyLim = AppDefinitions.zeppelinDestroyLim;
        float mass = AppDefinitions.zeppelinMass;
        float[] vertices = new float[]
                {
                        11f/div, 46f/div,
                        35f/div, 26f/div,
                        135f/div, 26f/div,
                        184f/div, 48f/div,
                        184f/div, 59f/div,
                        134f/div, 77f/div,
                        36f/div, 77f/div,
                        11f/div, 56f/div,
                };
        TargetObject target = new TargetObject(
                vertices,
                1,
                100f/div, 50f/div, true,
                score, mass, AppDefinitions.zeppelinRotMass, x, y, 200f/div, 100f/div, 0, null, 0, 0, anim,
                false, returnForceY, constantAddX, constantAddY, randomForce, 0,
                invertDirection, 0, buffDestroyLim
        );

        Array<TargetObject> ta = new Array<TargetObject>();

        for (int i = 0; i < image.length; i++)
        {
            float[] newCoords = (i < image.length) ? AppDefinitions.zeppelinExpVertices[i] : new float[]{};

            ta.add(
                    new TargetObject(
                            newCoords,
                            (i < image.length) ? 1 : 0,
                            50f/div, 50f/div,
                            false, 0, AppDefinitions.zeppelinExpMass[i], AppDefinitions.zeppelinExpRotMass, 720f, AppDefinitions.groundY,
                            100f/div, 100f/div,
                            AppDefinitions.zeppelinExpVerticesAngles[i], image[i],
                            AppDefinitions.zeppelinExpOffsetX[i], AppDefinitions.zeppelinExpOffsetY[i], null, false, true,
                            0, 0, null, 0, invertDirection,
                            0, AppDefinitions.zeppelinExpDestroyLim[i]
                    )
            );
        }

        target.setExpObjects(ta);

        return target;
    }

    /**
     * Builds a destructible six-point body in a 100/div box that turns by a random constant amount
     * on each updateRotation call; its 75/div fragments use the first asteroid tables.
     */
    public TargetObject Asteroid1Object(Animation anim, final TextureRegion image[], float x, float y, float constantAddX, float constantAddY, FloatArray randomForce, int score)
    {
        boolean returnForceY = (constantAddY == 0);


        float buffDestroyLim = AppDefinitions.asteroid1DestroyLim;
        float mass = AppDefinitions.asteroid1Mass;
        float div = AppDefinitions.a1Div;
        int invertDirection = 0;
        float spinMultiplier = 2;

        // random spin of at least spinMultiplier in either direction
        float next = (randGenerator.nextFloat() - 0.5f) * 3.0f;
        // next lies in [-1.5, 1.5) and is pushed away from zero by 2, so the spin is 2 to 3.5
        // degrees per call in either direction: nextFloat 0.1 gives -1.2 and a spin of -3.2, while
        // 0.5 gives 0 and a spin of 2.
        float rotSpeed = (next < 0) ? next - spinMultiplier : next + spinMultiplier;
        TargetObject target = new TargetObject(
                new float[]
                        {
                                32f/div, 14f/div,
                                40f/div, 5f/div,
                                58f/div, 11f/div,
                                76f/div, 82f/div,
                                55f/div, 95f/div,
                                36f/div, 86f/div,
                        },
                1, 50f/div, 50f/div, true, score, mass, AppDefinitions.asteroid1RotMass, x, y, 100f/div, 100f/div, 0, null, 0, 0, anim, false, returnForceY, constantAddX, constantAddY, randomForce, 0, invertDirection, rotSpeed, buffDestroyLim
        );

        Array<TargetObject> ta = new Array<TargetObject>();

        for (int i = 0; i < image.length; i++)
        {

            float size = 75f/div;
            ta.add(
                    new TargetObject(
                            AppDefinitions.asteroid1ExpVertices[i],
                            1,
                            size/2, size/2,
                            false, 0, AppDefinitions.asteroid1ExpMass[i], AppDefinitions.asteroid1ExpRotMass, 720f, AppDefinitions.groundY,
                            size, size,
                            AppDefinitions.asteroid1ExpVerticesAngles[i], image[i],
                            AppDefinitions.asteroid1ExpOffsetX[i], AppDefinitions.asteroid1ExpOffsetY[i], null, false, true,
                            0, 0, null, 0, 0,
                            0, AppDefinitions.asteroid1ExpDestroyLim[i]
                    )
            );
        }

        target.setExpObjects(ta);

        return target;
    }

    /**
     * Same construction as Asteroid1Object, with the second outline, sizes divided by a2Div and
     * the asteroid2 tables.
     */
    public TargetObject Asteroid2Object(Animation anim, final TextureRegion image[], float x, float y, float constantAddX, float constantAddY, FloatArray randomForce, int score)
    {
        boolean returnForceY = (constantAddY == 0);


        float buffDestroyLim = AppDefinitions.asteroid2DestroyLim;
        float mass = AppDefinitions.asteroid2Mass;
        float div = AppDefinitions.a2Div;
        int invertDirection = 0;
        float spinMultiplier = 2;

        // random spin of at least spinMultiplier in either direction
        float next = (randGenerator.nextFloat() - 0.5f) * 3.0f;
        float rotSpeed = (next < 0) ? next - spinMultiplier : next + spinMultiplier;
        TargetObject target = new TargetObject(
                new float[]
                        {
                                17f/div, 14f/div,
                                32f/div, 6f/div,
                                86f/div, 42f/div,
                                83f/div, 72f/div,
                                39f/div, 96f/div,
                                22f/div, 88f/div,
                        },
                1, 50f/div, 50f/div, true, score, mass, AppDefinitions.asteroid2RotMass, x, y, 100f/div, 100f/div, 0, null, 0, 0, anim, false, returnForceY, constantAddX, constantAddY, randomForce, 0, invertDirection, rotSpeed, buffDestroyLim
        );

        Array<TargetObject> ta = new Array<TargetObject>();

        for (int i = 0; i < image.length; i++)
        {

            float size = 75f/div;
            ta.add(
                    new TargetObject(
                            AppDefinitions.asteroid2ExpVertices[i],
                            1,
                            size/2, size/2,
                            false, 0, AppDefinitions.asteroid2ExpMass[i], AppDefinitions.asteroid2ExpRotMass, 720f, AppDefinitions.groundY,
                            size, size,
                            AppDefinitions.asteroid2ExpVerticesAngles[i], image[i],
                            AppDefinitions.asteroid2ExpOffsetX[i], AppDefinitions.asteroid2ExpOffsetY[i], null, false, true,
                            0, 0, null, 0, 0,
                            0, AppDefinitions.asteroid2ExpDestroyLim[i]
                    )
            );
        }

        target.setExpObjects(ta);

        return target;
    }

    /**
     * Same construction as Asteroid1Object, with the third outline, sizes divided by a3Div and the
     * asteroid3 tables.
     */
    public TargetObject Asteroid3Object(Animation anim, final TextureRegion image[], float x, float y, float constantAddX, float constantAddY, FloatArray randomForce, int score)
    {
        boolean returnForceY = (constantAddY == 0);


        float buffDestroyLim = AppDefinitions.asteroid3DestroyLim;
        float mass = AppDefinitions.asteroid3Mass;
        float div = AppDefinitions.a3Div;
        int invertDirection = 0;
        float spinMultiplier = 2;

        // random spin of at least spinMultiplier in either direction
        float next = (randGenerator.nextFloat() - 0.5f) * 3.0f;
        float rotSpeed = (next < 0) ? next - spinMultiplier : next + spinMultiplier;
        TargetObject target = new TargetObject(
                new float[]
                        {
                                18f/div, 42f/div,
                                61f/div, 15f/div,
                                83f/div, 32f/div,
                                83f/div, 60f/div,
                                40f/div, 86f/div,
                                21f/div, 77f/div,
                        },
                1, 50f/div, 50f/div, true, score, mass, AppDefinitions.asteroid3RotMass, x, y, 100f/div, 100f/div, 0, null, 0, 0, anim, false, returnForceY, constantAddX, constantAddY, randomForce, 0, invertDirection, rotSpeed, buffDestroyLim
        );

        Array<TargetObject> ta = new Array<TargetObject>();

        for (int i = 0; i < image.length; i++)
        {

            float size = 75f/div;
            ta.add(
                    new TargetObject(
                            AppDefinitions.asteroid3ExpVertices[i],
                            1,
                            size/2, size/2,
                            false, 0, AppDefinitions.asteroid3ExpMass[i], AppDefinitions.asteroid3ExpRotMass, 720f, AppDefinitions.groundY,
                            size, size,
                            AppDefinitions.asteroid3ExpVerticesAngles[i], image[i],
                            AppDefinitions.asteroid3ExpOffsetX[i], AppDefinitions.asteroid3ExpOffsetY[i], null, false, true,
                            0, 0, null, 0, 0,
                            0, AppDefinitions.asteroid3ExpDestroyLim[i]
                    )
            );
        }

        target.setExpObjects(ta);

        return target;
    }


    /**
     * Builds an eight-point outline in a 200/div box with a spin of (nextFloat - 0.5) * 2, which
     * lies in [-1, 1) and can be near zero; a spin of exactly 0 makes updateRotation use the
     * force-driven tilt instead. Fragments get a 125/div by 120/div box.
     */
    public TargetObject AsteroidBigObject(Animation anim, final TextureRegion image[], float x, float y, float constantAddX, float constantAddY, FloatArray randomForce, int score)
    {
        boolean returnForceY = (constantAddY == 0);

        float buffDestroyLim = AppDefinitions.asteroidBigDestroyLim;
        float mass = AppDefinitions.asteroidBigMass;
        float div = AppDefinitions.aBigDiv;
        int invertDirection = 0;
        float spinMultiplier = 2;

        float rotSpeed = (randGenerator.nextFloat() - 0.5f) * spinMultiplier;

        TargetObject target = new TargetObject(
                new float[]
                        {
                                3f/div, 100f/div,
                                33f/div, 33f/div,
                                100f/div, 3f/div,
                                167f/div, 33f/div,
                                197f/div, 100f/div,
                                167f/div, 167f/div,
                                100f/div, 197f/div,
                                33f/div, 167f/div,
                        },
                1, 100f/div, 100f/div, true, score, mass, AppDefinitions.asteroidBigRotMass, x, y, 200f/div, 200f/div, 0, null, 0, 0, anim, false, returnForceY, constantAddX, constantAddY, randomForce, 0, invertDirection, rotSpeed, buffDestroyLim
        );

        Array<TargetObject> ta = new Array<TargetObject>();

        for (int i = 0; i < image.length; i++)
        {
            ta.add(
                    new TargetObject(
                            AppDefinitions.asteroidBigExpVertices[i],
                            1,
                            125f/(2.0f*div), 120f/(2.0f*div),
                            false, 0, AppDefinitions.asteroidBigExpMass[i], AppDefinitions.asteroidBigExpRotMass, 720f, AppDefinitions.groundY,
                            125f/div, 120f/div,
                            AppDefinitions.asteroidBigExpVerticesAngles[i], image[i],
                            AppDefinitions.asteroidBigExpOffsetX[i], AppDefinitions.asteroidBigExpOffsetY[i], null, false, true,
                            0, 0, null, 0, 0,
                            0, AppDefinitions.asteroidBigExpDestroyLim[i]
                    )
            );
        }

        target.setExpObjects(ta);

        return target;
    }


    /**
     * Builds an eight-point outline in a 250/div by 100/div box with no constant spin, so
     * updateRotation uses the force-driven tilt. A body drifting right gets invertDirection
     * (int)(50/div). With div 2 that is 25, so invertItem maps each fragment offset e to 50 - e +
     * 25 using the fragment width of 50. Any div above 50 truncates to 0 and nothing is mirrored,
     * while results of 1 or 2 select the other two offset rules.
     */
    public TargetObject UfoObject(Animation anim, final TextureRegion image[], float x, float y, float constantAddX, float constantAddY, FloatArray randomForce, int score)
    {
        boolean returnForceY = (constantAddY == 0);

        float buffDestroyLim = AppDefinitions.ufoDestroyLim;
        float mass = AppDefinitions.ufoMass;
        float div = AppDefinitions.ufoDiv;
        int invertDirection = (constantAddX > 0) ? (int) (50f/div) : 0;
        float spinMultiplier = 0;
        TargetObject target = new TargetObject(
                new float[]
                        {
                                5f/div, 27f/div,
                                79f/div, 4f/div,
                                170f/div, 4f/div,
                                244f/div, 27f/div,
                                244f/div, 73f/div,
                                164f/div, 98f/div,
                                86f/div, 98f/div,
                                5f/div, 73f/div,
                        },
                1, 125f/div, 50f/div, true, score, mass, AppDefinitions.ufoRotMass, x, y, 250f/div, 100f/div, 0, null, 0, 0, anim, false, returnForceY, constantAddX, constantAddY, randomForce, 0, invertDirection, spinMultiplier, buffDestroyLim
        );

        Array<TargetObject> ta = new Array<TargetObject>();

        for (int i = 0; i < image.length; i++)
        {
            float size = 100f/div;
            ta.add(
                    new TargetObject(
                            AppDefinitions.ufoExpVertices[i],
                            1,
                            50f/div, 50f/div,
                            false, 0, AppDefinitions.ufoExpMass[i], AppDefinitions.ufoExpRotMass, 720f, AppDefinitions.groundY,
                            size, size,
                            AppDefinitions.ufoExpVerticesAngles[i], image[i],
                            AppDefinitions.ufoExpOffsetX[i], AppDefinitions.ufoExpOffsetY[i], null,
                            false, true,
                            0, 0, null, 0,
                            invertDirection,
                            0, AppDefinitions.ufoExpDestroyLim[i]
                    )
            );
        }

        target.setExpObjects(ta);

        return target;
    }

    /**
     * Builds a non-destructible square outline in a 200/div box. A div above 4 picks mass 1.21,
     * rotation mass 1.0 and destroy limit 7; otherwise it picks 1.61, 1.4 and 9.
     */
    public TargetObject BoxObject(Animation anim, final TextureRegion image[], float x, float y, float constantAddX, float constantAddY, FloatArray randomForce, int score, float div)
    {
        float mass = (div > 4.0f) ? 1.21f : 1.61f;
        float rotMass = (div > 4.0f) ? 1.0f : 1.4f;

        float buffDestroyLim = (div > 4.0f) ? 7.0f : 9.0f;

        TargetObject target = new TargetObject(
                new float[]
                        {
                                3f/div, 3f/div,
                                195f/div, 3f/div,
                                195f/div, 193f/div,
                                3f/div, 193f/div,
                        },
                1, 100/div, 100/div, false, 0, mass, rotMass, 720f, AppDefinitions.groundY, 200/div, 200/div, 0, image[0], 100/div, 100/div, null, false, true, 0, 0, null, 0, 0, 0, buffDestroyLim
        );
        // The body is built at (720, groundY) and then moved; the second pair of calls makes the
        // previous position equal the new one, so interpolation shows no slide from the build
        // position.
        target.setX(x);
        target.setY(y);

        target.setX(x);
        target.setY(y);
        return target;
    }

    /**
     * Builds a non-destructible 50 by 125 rectangle turning about (25, 62.5), with vertical return
     * always on and a destroy limit of 1.0E8.
     */
    public TargetObject RackObject1(Animation anim, float x, float y, float constantAddX, float constantAddY, FloatArray randomForce)
    {
        float mass = AppDefinitions.rackObject1Mass;
        int invertDirection = 0;

        float buffDestroyLim = 1.0E8f;
        TargetObject target = new TargetObject(
                new float[]{
                        0f, 0f,
                        50f, 0f,
                        50f, 125f,
                        0f, 125f,
                },
                1, 25f, 62.5f, false, 0, mass, AppDefinitions.rackObject1RotMass, x, AppDefinitions.groundY, 50f, 125f, 0, null, 0, 0, anim, false, true, constantAddX, constantAddY, randomForce, 0, invertDirection, 0, buffDestroyLim
        );
        // Each setX lands at x + constantAddX; the repeated pair makes the previous position equal
        // the final one, as in BoxObject.
        target.setX(x);
        target.setY(y);

        target.setX(x);
        target.setY(y);
        return target;
    }

    /**
     * Builds a destructible body from three five-point outlines, 30 floats split into 10 per
     * polygon and scaled by collDiv, in a 500*collDiv box turning about its middle. Mass and
     * rotation mass are 9999999, and constantAngle is the constant spin added on each
     * updateRotation call. A negative constantAngle sets invertDirection 1, mirroring the
     * outlines; expObjects stays null.
     */
    public TargetObject WindTurbineObject(Animation anim, float x, float y, float constantAddX, float constantAddY, FloatArray randomForce, float constantAngle, float collDiv)
    {
        float mass = 9999999f;
        int invertDirection = (constantAngle < 0) ? 1 : 0;

        float buffDestroyLim = 1.0E9f;
        TargetObject target = new TargetObject(
                new float[]
                        {	45f*collDiv, 117f*collDiv,
                                249f*collDiv, 234f*collDiv,
                                238f*collDiv, 260f*collDiv,
                                197f*collDiv, 265f*collDiv,
                                30f*collDiv, 143f*collDiv,

                                469f*collDiv, 140f*collDiv,
                                264f*collDiv, 258f*collDiv,
                                248f*collDiv, 236f*collDiv,
                                264f*collDiv, 197f*collDiv,
                                455f*collDiv, 116f*collDiv,

                                236f*collDiv, 495f*collDiv,
                                236f*collDiv, 261f*collDiv,
                                263f*collDiv, 256f*collDiv,
                                288f*collDiv, 289f*collDiv,
                                264f*collDiv, 495f*collDiv,
                        },
                3, 250*collDiv, 250*collDiv, true, 0, mass, mass, x, y, 500*collDiv, 500*collDiv, 0, null, 0, 0, anim, false, false, constantAddX, constantAddY, randomForce, 0, invertDirection, constantAngle, buffDestroyLim
        );
        // Setting the position twice more makes the previous position equal the final one, which,
        // being destructible, may have wrapped.
        target.setX(x);
        target.setY(y);

        target.setX(x);
        target.setY(y);
        return target;
    }
}
