/*
 * Holds the game's shared tuning numbers, fragment geometry tables and a few static helpers, so
 * that every class in the package reads one copy of each value. All members are static and are set
 * during class initialization, in the order they are declared, so a table that uses a multiplier
 * or divisor takes that field's value as it stands at that moment. Initialization also reads
 * Gdx.graphics (sscale, sscaleXuse, sscaleYuse), so the class must first be touched only after the
 * libGDX backend has started. loadAssets only queues textures and sounds on an AssetManager. The
 * Texture objects later passed to createAnimation, createAnimationMulti or explosionTextures come
 * from that manager once loading has finished.
 */
package com.sollalio.skyjunkshooting;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Never instantiated by the shown code: every member is static and reached as AppDefinitions.name,
 * mostly with package visibility.
 */
public class AppDefinitions {
	
    /**
     * Reference design resolution of 720 by 1280. setScaling, sscaleXuse/sscaleYuse and setScreen
     * each measure the real display against this size.
     */
    public static final float screenX = 720f;
    public static final float screenY = 1280f;

	static final float maxFwSpeed = 6f;

	static final float maxFwRadius = 6f;

	static final float maxFwAccuracy = 6f;
    
    public static final int maxFwSpeedInt = 10;

    public static final int maxFwRadiusInt = 10;

    public static final int maxFwAccuracyInt = 10;
    
    /**
     * Public so that classes outside the package can read these two limits. Most other constants
     * here are package-private.
     */
    public static final float removeLimMass = 0.5f;
    public static final float removeLimY = 30f; 
    
    /**
     * Non-final statics such as this one are shared mutable state. Any class in the package can
     * reassign them at run time, and every reader sees the new value at once.
     */
    static float groundY = -750f;
    
    static float vMax = 10f;
    static float vDrop = -0.25f;
    static float vMax2 = 9f;
    
    static float gForceLim = 1.26f;
    static final float expScreenMassLim = 1.0f;
    
    static float upgStep = 0.5f;
    
    static final int tryCountLim = 6;
    
    static final int lockLim = 10;

    /**
     * With screenX at 720, minX and maxX leave a 120-unit margin on each side (-120 to 840), and
     * maxY sits 100 above screenY (1280 + 100 = 1380).
     */
    static final float minX = -120f;
    static final float maxX = 840f;
    static final float maxY = 1380f;
    
    static final float bgFactorX = 240f;
    static final float bgFactorY = 370f;
    
    /**
     * The view rectangle starting here spans viewMaxX by viewMaxY, so its far corner is -120 + 960
     * = 840 and -100 + 1480 = 1380, the same as maxX and maxY.
     */
    static final float viewOriginX = -120f;
    static final float viewOriginY = -100f;
    static final float viewMaxX = 960f;
    static final float viewMaxY = 1480f;

    /**
     * The End/Return/Extra variants keep their own numbers: viewMaxEndX and viewMaxEndY equal maxX
     * and maxY, and the Return values sit 10 units inside -120 and 840.
     */
    static final float viewOriginReturnX = -110f;
    static final float viewOriginExtraX = -220f;
    static final float viewMaxEndX = 840f;
    static final float viewMaxEndY = 1380f;

    static final float viewMaxEndReturnX = 830f;
    static final float viewMaxExtraX = 1160f;

    static final float benchX = 328f;
    static final float benchY = 61f;

    static final float windIndicatorX = 445.33304f;
    static final float windIndicatorY = 272f;
 
    static final float windPoleX = 427.00003f;
    /**
     * Takes benchY's value, 61, when the class initializes, so changing benchY also moves this
     * coordinate.
     */
    static final float windPoleY = benchY;
 
    static final float windPoleRopeX = 430.00003f;
    static final float windPoleRopeY = 269f;
    
    static float FDM = 4f;
    static float FDL = 3f; 

    /**
     * Computed once when the class initializes, from the display size at that moment. It is not
     * recomputed if the window later resizes. On a 1080x1920 display it holds {1, 1}; on anything
     * up to 720x1280 it holds {0.5, 0.5}.
     */
    static float[] sscale = setScaling(screenX, screenY);
 
    // collision forces and angles limits
    
    static final float sForceLim = 0.2f;
    static final float sAngLim = 0.2f; 
    static final float sAngVecLim = 0.1f; 
    
    static final float sYdiffLim = 5f;
    static final float sPdistLim = 5f; 
    
    static float lowButtonY = 150f;
    /**
     * Mutable flag shared by the whole package. Its value can be flipped at run time, like the
     * other non-final fields.
     */
    static boolean serialCollision = true;
    
    static final int multipFrames = 6;
    static final int scoreFrames = 5; 
    static final int maxLevels = 20; 

    // target object masses and destroy limits
    static final float boxBalloonMass = 2.0f;
    static final float boxBalloonRotMass = 1.3f;
    static final float boxBalloonDestroyLim = 2.4f;
    static final float boxBalloonExpMass = 1.5f;
    static final float boxBalloonExpRotMass = 1.3f;

    static final float balloonBlueMass = 1.0f;
    static final float balloonBlueRotMass = 1.0f;
    static final float balloonBlueDestroyLim = 1.95f;
    static final float balloonBlueExpMass = 0.25f;
    static final float balloonBlueExpRotMass = 1.0f;

    static final float balloonRedMass = 1.0f;
    static final float balloonRedRotMass = 1.0f;
    static final float balloonRedDestroyLim = 1.95f;
    static final float balloonRedExpMass = 0.25f;
    static final float balloonRedExpRotMass = 1.0f;

    static final float balloonYellowMass = 1.2f;
    static final float balloonYellowRotMass = 1.0f;
    static final float balloonYellowDestroyLim = 2.1f;
    static final float balloonYellowExpMass = 0.3f;
    static final float balloonYellowExpRotMass = 1.0f;

    static final float balloonGreenMass = 1.2f;
    static final float balloonGreenRotMass = 1.0f;
    static final float balloonGreenDestroyLim = 2.2f;
    static final float balloonGreenExpMass = 0.3f;
    static final float balloonGreenExpRotMass = 1.0f;

    static final float balloonMagentaMass = 1.4f;
    static final float balloonMagentaRotMass = 1.0f;
    static final float balloonMagentaDestroyLim = 2.3f;
    static final float balloonMagentaExpMass = 0.35f;
    static final float balloonMagentaExpRotMass = 1.0f;

    static final float birdMass = 3.0f;
    static final float birdRotMass = 1.2f;
    static final float birdDestroyLim = 3.0f;
    static final float birdExpRotMass = 1.1f;

    static final float satelliteMass = 6.0f;
    static final float satelliteRotMass = 1.3f;
    static final float satelliteDestroyLim = 4.0f;
    static final float satelliteExpMass = 1.5f;
    static final float satelliteExpRotMass = 1.2f;

    static final float zeppelinMass = 8.0f;
    static final float zeppelinRotMass = 1.5f;
    static final float zeppelinDestroyLim = 4.0f;
    static final float zeppelinExpRotMass = 1.3f;

    static final float asteroid1Mass = 4.0f;
    static final float asteroid1RotMass = 1.5f;
    static final float asteroid1DestroyLim = 5.0f;
    static final float asteroid1ExpRotMass = 1.4f;

    static final float asteroid2Mass = 6.0f;
    static final float asteroid2RotMass = 1.5f;
    static final float asteroid2DestroyLim = 5.0f;
    static final float asteroid2ExpRotMass = 1.4f;

    static final float asteroid3Mass = 4.0f;
    static final float asteroid3RotMass = 1.5f;
    static final float asteroid3DestroyLim = 5.0f;
    static final float asteroid3ExpRotMass = 1.4f;

    static final float asteroidBigMass = 16.0f;
    static final float asteroidBigRotMass = 2.0f;
    static final float asteroidBigDestroyLim = 10.0f;
    static final float asteroidBigExpRotMass = 1.5f;

    static final float ufoMass = 7.5f;
    static final float ufoRotMass = 1.5f;
    static final float ufoDestroyLim = 5.0f;
    static final float ufoExpRotMass = 1.5f;

    static final float rackObject1Mass = 25.0f;
    static final float rackObject1RotMass = 3.0f;

    /**
     * Final only fixes the array reference; any class in the package can still overwrite elements.
     * This array has five entries, as do boxBalloonExpOffsetX/Y and the box_balloon region lists
     * from explosionTextures.
     */
    static final float[] boxBalloonExpDestroyLim = {8f,1f,1f, 1f, 1f};
    static final float[] balloonExpDestroyLim = {1f,1f,1f,1f,1f,1f,1f};
    
    /**
     * The bird tables here and below each hold four entries: mass, limit, offsets, vertices and
     * angles. This matches the four regions explosionTextures returns for "bird".
     */
    static final float[] birdExpMass = {1f,1f, 0.5f, 0.5f};
    static final float[] birdExpDestroyLim = {7f,7f, 5f, 5f};
    static final float[] satelliteExpDestroyLim = {8f,8f,8f,8f};
    /**
     * Eight entries, as do zeppelinExpDestroyLim, the zeppelin offset, vertex and angle tables,
     * and the eight "zeppelin" regions from explosionTextures.
     */
    static final float[] zeppelinExpMass = {1.5f,1.5f,1.5f,1.5f, 0.995f, 0.995f, 0.2f, 0.2f};
    static final float[] zeppelinExpDestroyLim = {8f,8f,8f,8f, 5f, 5f, 2.0f, 2.0f};

    /**
     * The asteroid tables pair by count with their region lists: asteroid_1 and asteroid_3 have
     * two entries, asteroid_2 three, and asteroid_big four.
     */
    static final float[] asteroid1ExpMass = {2.0f,2.0f};
    static final float[] asteroid1ExpDestroyLim = {10f,10f};
    static final float[] asteroid2ExpMass = {2.0f,2.0f,2.0f};
    static final float[] asteroid2ExpDestroyLim = {10f,10f,10f};
    static final float[] asteroid3ExpMass = {2.0f,2.0f};
    static final float[] asteroid3ExpDestroyLim = {10f,10f};
    static final float[] asteroidBigExpMass = {4.0f,4.0f,4.0f,4.0f};
    static final float[] asteroidBigExpDestroyLim = {15f,15f,15f,15f};
    static final float[] ufoExpMass = {2.5f,2.5f,2.5f};
    static final float[] ufoExpDestroyLim = {8f,8f,8f,8f, 5f, 5f, 2.0f, 2.0f};
  
    static final int enChStars = 30; 
    static final int enChLim = 15; 
    static final int currentFwMax = 4; 
    /**
     * Each enFree array has four entries, the same count as maxFree, maxChapters and currentFwMax,
     * which are all 4.
     */
    static final int[] enFreeChInd = {0,0,0,0}; 
    static final int[] enFreeLevInd = {0,1,2,3}; 
    static final int[] enFreeChLim = {1,1,2,3}; 
    static final int[] enFreeLevLim = {5,10,5,5}; 
    
    static final int maxChapters = 4;
    static final int maxFree = 4;
   
    /**
     * Five X offsets paired with five Y offsets; index i of each array goes together, e.g. index 1
     * is (43, 190).
     */
    static final float[] boxBalloonExpOffsetX = {43,43,3,83,43};
    static final float[] boxBalloonExpOffsetY = {25,190,135,135,135};
    static final float[] balloonExpOffsetX = {15,15,-3,33,15,-5,5};
    static final float[] balloonExpOffsetY = {-3,33,15,15,5,0,0};

    /**
     * The multiplier is read only while the array on the next line is built. Reassigning bBlueMult
     * or its siblings later does not rescale the already-built arrays.
     */
    static float bBlueMult = 1f;
    /**
     * Eight numbers that pair up as (0,0), (10,0), (10,10), (0,10) times the multiplier. Blue and
     * red stay at 10; yellow becomes 10.5, green 12 and magenta 14.
     */
    static final float[] balloonBlueExpVert = {0f*bBlueMult, 0f*bBlueMult, 10f*bBlueMult, 0f*bBlueMult, 10f*bBlueMult, 10f*bBlueMult, 0f*bBlueMult, 10f*bBlueMult};
    static float bRedMult = 1f;
    static final float[] balloonRedExpVert = {0f*bRedMult, 0f*bRedMult, 10f*bRedMult, 0f*bRedMult, 10f*bRedMult, 10f*bRedMult, 0f*bRedMult, 10f*bRedMult};
    static float bYellowMult = 1.05f;
    static final float[] balloonYellowExpVert = {0f*bYellowMult, 0f*bYellowMult, 10f*bYellowMult, 0f*bYellowMult, 10f*bYellowMult, 10f*bYellowMult, 0f*bYellowMult, 10f*bYellowMult};
    static float bGreenMult = 1.2f;
    static final float[] balloonGreenExpVert = {0f*bGreenMult, 0f*bGreenMult, 10f*bGreenMult, 0f*bGreenMult, 10f*bGreenMult, 10f*bGreenMult, 0f*bGreenMult, 10f*bGreenMult};    
    static float bMagentaMult = 1.4f;
    static final float[] balloonMagentaExpVert = {0f*bMagentaMult, 0f*bMagentaMult, 10f*bMagentaMult, 0f*bMagentaMult, 10f*bMagentaMult, 10f*bMagentaMult, 0f*bMagentaMult, 10f*bMagentaMult};
    
    /**
     * 25/20 gives 1.25, and every bird value below is divided by it. For example, offset -28
     * becomes -22.4 and vertex 53 becomes 42.4.
     */
    static float birdDiv = 25f/20f;
    static final float[] birdExpOffsetX = {0f/birdDiv,0f/birdDiv,-28f/birdDiv, 28f/birdDiv};
    static final float[] birdExpOffsetY = {-10f/birdDiv, 20f/birdDiv,0f/birdDiv, 0f/birdDiv};
    /**
     * Kept private; other classes reach these four arrays only through birdExpVertices, which
     * holds references to the same arrays.
     */
    private static final float[] birdExpVert1 = {22f/birdDiv, 22f/birdDiv, 53f/birdDiv, 22f/birdDiv, 53f/birdDiv, 53f/birdDiv, 22f/birdDiv, 53f/birdDiv};
    private static final float[] birdExpVert2 = {27f/birdDiv,25f/birdDiv,50f/birdDiv,25f/birdDiv,53f/birdDiv,49f/birdDiv,24f/birdDiv,49f/birdDiv};
    /**
     * birdExpVert3 and birdExpVert4 hold identical numbers but are separate array objects, so
     * editing one leaves the other unchanged.
     */
    private static final float[] birdExpVert3 = {25f/birdDiv,30f/birdDiv,50f/birdDiv,30f/birdDiv,50f/birdDiv,45f/birdDiv,25f/birdDiv,45f/birdDiv};
    private static final float[] birdExpVert4 = {25f/birdDiv,30f/birdDiv,50f/birdDiv,30f/birdDiv,50f/birdDiv,45f/birdDiv,25f/birdDiv,45f/birdDiv};

    static final float[][] birdExpVertices = {birdExpVert1, birdExpVert2, birdExpVert3, birdExpVert4};
    
    /**
     * One angle per bird vertex array, in the same order as birdExpVertices.
     */
    static final int[] birdExpVerticesAngles = {-45, 0, -45, 45};   
    
    static final float[] satelliteExpOffsetX = {-9f,22f,-25f, 25f};
    static final float[] satelliteExpOffsetY = {8f,-20f,-25f,25f};
    private static final float[] satExpVert1 = {26f, 37f, 76f, 37f, 76f, 63f, 26f, 63f};
    /**
     * Ten values, five coordinate pairs, while the other satellite arrays hold eight values, four
     * pairs. Code reading these tables must use each array's own length.
     */
    private static final float[] satExpVert2 = {32f, 37f, 62f, 26f, 66f, 50f, 62f, 74f, 32f, 63f};
    private static final float[] satExpVert3 = {30f, 37f, 73f, 37f, 73f, 63f, 30f, 63f};
    private static final float[] satExpVert4 = {29f, 38f, 71f, 38f, 71f, 64f, 29f, 64f};

    static final float[][] satelliteExpVertices = {satExpVert1, satExpVert2, satExpVert3, satExpVert4}; 
    
    static final int[] satelliteExpVerticesAngles = {-45, -45, 45, 45};   
    
    /**
     * 25/25 equals 1, so every zeppelin division below leaves its value as written, e.g. offset
     * 131 stays 131.
     */
    static float zeppelinDiv = 25f/25f;
    static final float[] zeppelinExpOffsetX = {-23f/zeppelinDiv, 11f/zeppelinDiv,55f/zeppelinDiv,105f/zeppelinDiv, 10f/zeppelinDiv, 131f/zeppelinDiv, 121f/zeppelinDiv, 122f/zeppelinDiv};
    static final float[] zeppelinExpOffsetY = {0f/zeppelinDiv, 0f/zeppelinDiv,0f/zeppelinDiv,0f/zeppelinDiv, -30f/zeppelinDiv, 3f/zeppelinDiv, 29f/zeppelinDiv, -17f/zeppelinDiv};
    /**
     * Fourteen values, seven coordinate pairs; the other seven zeppelin arrays hold eight values
     * each.
     */
    private static final float[] zeppelinExpVert1 = {30f/zeppelinDiv, 52f/zeppelinDiv, 39f/zeppelinDiv, 36f/zeppelinDiv, 48f/zeppelinDiv, 30f/zeppelinDiv, 66f/zeppelinDiv, 26f/zeppelinDiv, 66f/zeppelinDiv, 78f/zeppelinDiv, 52f/zeppelinDiv, 76f/zeppelinDiv, 39f/zeppelinDiv, 66f/zeppelinDiv}; // lower
    private static final float[] zeppelinExpVert2 = {26f/zeppelinDiv, 25f/zeppelinDiv, 72f/zeppelinDiv, 25f/zeppelinDiv, 72f/zeppelinDiv, 75f/zeppelinDiv, 26f/zeppelinDiv, 75f/zeppelinDiv}; // upper
    private static final float[] zeppelinExpVert3 = {27f/zeppelinDiv, 25f/zeppelinDiv, 72f/zeppelinDiv, 25f/zeppelinDiv, 72f/zeppelinDiv, 75f/zeppelinDiv, 27f/zeppelinDiv, 75f/zeppelinDiv};
    private static final float[] zeppelinExpVert4 = {26f/zeppelinDiv, 25f/zeppelinDiv, 72f/zeppelinDiv, 36f/zeppelinDiv, 72f/zeppelinDiv, 66f/zeppelinDiv, 26f/zeppelinDiv, 73f/zeppelinDiv};
    private static final float[] zeppelinExpVert5 = {39f/zeppelinDiv, 46f/zeppelinDiv, 66f/zeppelinDiv, 46f/zeppelinDiv, 66f/zeppelinDiv, 55f/zeppelinDiv, 31f/zeppelinDiv, 54f/zeppelinDiv}; // window
    private static final float[] zeppelinExpVert6 = {45f/zeppelinDiv, 43f/zeppelinDiv, 58f/zeppelinDiv, 47f/zeppelinDiv, 58f/zeppelinDiv, 54f/zeppelinDiv, 45f/zeppelinDiv, 60f/zeppelinDiv}; // gondola 
    private static final float[] zeppelinExpVert7 = {43f/zeppelinDiv, 49f/zeppelinDiv, 56f/zeppelinDiv, 45f/zeppelinDiv, 55f/zeppelinDiv, 57f/zeppelinDiv, 50f/zeppelinDiv, 58f/zeppelinDiv}; // door 
    private static final float[] zeppelinExpVert8 = {43f/zeppelinDiv, 48f/zeppelinDiv, 52f/zeppelinDiv, 44f/zeppelinDiv, 55f/zeppelinDiv, 47f/zeppelinDiv, 54f/zeppelinDiv, 57f/zeppelinDiv}; // antenna
    static final float[][] zeppelinExpVertices = {zeppelinExpVert1, zeppelinExpVert2, zeppelinExpVert3, zeppelinExpVert4, zeppelinExpVert5, zeppelinExpVert6, zeppelinExpVert7, zeppelinExpVert8}; 
    
    static final int[] zeppelinExpVerticesAngles = {0, 0, 0, 0, 0, 0, 0, 0};  
    
    /**
     * Each asteroid_1 offset is (v + 12.5) / 1.7. For example, X offsets 0 and -6 become about
     * 7.35 and 3.82, and Y offset -26 becomes about -7.94.
     */
    static float a1Div = 1.7f;
    static final float[] asteroid1ExpOffsetX = {0f/a1Div+12.5f/a1Div, -6f/a1Div+12.5f/a1Div};
    static final float[] asteroid1ExpOffsetY = {14f/a1Div+12.5f/a1Div, -26f/a1Div+12.5f/a1Div};
    private static final float[] asteroid1ExpVert1 = {18f/a1Div, 24f/a1Div, 47f/a1Div, 3f/a1Div, 64f/a1Div, 56f/a1Div, 42f/a1Div, 70f/a1Div, 23f/a1Div, 66f/a1Div, 13f/a1Div, 44f/a1Div}; 
    private static final float[] asteroid1ExpVert2 = {24f/a1Div, 24f/a1Div, 37f/a1Div, 18f/a1Div, 52f/a1Div, 24f/a1Div, 56f/a1Div, 44f/a1Div, 26f/a1Div, 65f/a1Div, 20f/a1Div, 52f/a1Div};
    static final float[][] asteroid1ExpVertices = {asteroid1ExpVert1, asteroid1ExpVert2}; 
    
    /**
     * Six angles sit beside only two asteroid1 vertex arrays; index i lines up with
     * asteroid1ExpVertices[i] for the first two.
     */
    static final int[] asteroid1ExpVerticesAngles = {0, 0, 0, 0, 0, 0};   
    
    /**
     * Same formula with 1.7: X offset -17 becomes (-17 + 12.5) / 1.7, about -2.65, and 16 becomes
     * about 16.76.
     */
    static float a2Div = 1.7f;
    static final float[] asteroid2ExpOffsetX = {-17f/a2Div+12.5f/a2Div, -15f/a2Div+12.5f/a2Div, 16f/a2Div+12.5f/a2Div};
    static final float[] asteroid2ExpOffsetY = {-27f/a2Div+12.5f/a2Div, 16f/a2Div+12.5f/a2Div, 0f/a2Div+12.5f/a2Div};
    private static final float[] asteroid2ExpVert1 = {22f/a2Div, 28f/a2Div, 37f/a2Div, 21f/a2Div, 54f/a2Div, 26f/a2Div, 69f/a2Div, 41f/a2Div, 23f/a2Div, 67f/a2Div, 18f/a2Div, 55f/a2Div}; 
    private static final float[] asteroid2ExpVert2 = {15f/a2Div, 41f/a2Div, 20f/a2Div, 21f/a2Div, 43f/a2Div, 8f/a2Div, 62f/a2Div, 57f/a2Div, 41f/a2Div, 68f/a2Div, 24f/a2Div, 63f/a2Div};
    /**
     * Ten values, five pairs, against the twelve values of the first two asteroid_2 arrays.
     */
    private static final float[] asteroid2ExpVert3 = {13f/a2Div, 22f/a2Div, 33f/a2Div, 12f/a2Div, 56f/a2Div, 30f/a2Div, 52f/a2Div, 58f/a2Div, 29f/a2Div, 71f/a2Div};
    static final float[][] asteroid2ExpVertices = {asteroid2ExpVert1, asteroid2ExpVert2, asteroid2ExpVert3}; 
    
    static final int[] asteroid2ExpVerticesAngles = {0, 0, 0, 0, 0, 0};  
    
    /**
     * Same scheme again: X offset -15 gives about -1.47 and 16 gives about 16.76.
     */
    static float a3Div = 1.7f;
    static final float[] asteroid3ExpOffsetX = {-15f/a3Div+12.5f/a3Div, 16f/a3Div+12.5f/a3Div};
    static final float[] asteroid3ExpOffsetY = {8f/a3Div+12.5f/a3Div, -6f/a3Div+12.5f/a3Div};
    private static final float[] asteroid3ExpVert1 = {15f/a3Div, 40f/a3Div, 20f/a3Div, 21f/a3Div, 39f/a3Div, 6f/a3Div, 58f/a3Div, 58f/a3Div, 39f/a3Div, 67f/a3Div, 23f/a3Div, 62f/a3Div}; 
    private static final float[] asteroid3ExpVert2 = {11f/a3Div, 19f/a3Div, 35f/a3Div, 11f/a3Div, 57f/a3Div, 29f/a3Div, 53f/a3Div, 59f/a3Div, 33f/a3Div, 72f/a3Div};
    static final float[][] asteroid3ExpVertices = {asteroid3ExpVert1, asteroid3ExpVert2}; 
    
    static final int[] asteroid3ExpVerticesAngles = {0, 0, 0, 0, 0, 0};  
    
    /**
     * Dividing by 1.333 shrinks the big asteroid values by about a quarter: 82 becomes about 61.5
     * and -8 about -6.0.
     */
    static float aBigDiv = 1.333f;
    static final float[] asteroidBigExpOffsetX = {-8f/aBigDiv, -8f/aBigDiv, 82f/aBigDiv, 82f/aBigDiv};
    static final float[] asteroidBigExpOffsetY = {85f/aBigDiv, -10f/aBigDiv, 85f/aBigDiv, -10f/aBigDiv};
    private static final float[] asteroidBigExpVert1 = {4f/aBigDiv, 21f/aBigDiv, 96f/aBigDiv, 16f/aBigDiv, 105f/aBigDiv, 23f/aBigDiv, 98f/aBigDiv, 117f/aBigDiv, 48f/aBigDiv, 100f/aBigDiv, 25f/aBigDiv, 76f/aBigDiv}; 
    private static final float[] asteroidBigExpVert2 = {33f/aBigDiv, 33f/aBigDiv, 99f/aBigDiv, 5f/aBigDiv, 105f/aBigDiv, 103f/aBigDiv, 6f/aBigDiv, 100f/aBigDiv, 8f/aBigDiv, 75f/aBigDiv};
    private static final float[] asteroidBigExpVert3 = {16f/aBigDiv, 17f/aBigDiv, 108f/aBigDiv, 24f/aBigDiv, 115f/aBigDiv, 39f/aBigDiv, 86f/aBigDiv, 93f/aBigDiv, 23f/aBigDiv, 118f/aBigDiv};
    private static final float[] asteroidBigExpVert4 = {23f/aBigDiv, 7f/aBigDiv, 70f/aBigDiv, 23f/aBigDiv, 100f/aBigDiv, 53f/aBigDiv, 113f/aBigDiv, 102f/aBigDiv, 22f/aBigDiv, 107f/aBigDiv, 15f/aBigDiv, 98f/aBigDiv};
    static final float[][] asteroidBigExpVertices = {asteroidBigExpVert1, asteroidBigExpVert2, asteroidBigExpVert3, asteroidBigExpVert4}; 
    
    static final int[] asteroidBigExpVerticesAngles = {0, 0, 0, 0, 0, 0};
    
    /**
     * All UFO values are halved; e.g. X offset 153 becomes 76.5 and vertex 97 becomes 48.5.
     */
    static float ufoDiv = 2f;
    static final float[] ufoExpOffsetX = {-5f/ufoDiv, 75f/ufoDiv, 153f/ufoDiv};
    static final float[] ufoExpOffsetY = {-2f/ufoDiv, -2f/ufoDiv, -2f/ufoDiv};
    private static final float[] ufoExpVert1 = {7f/ufoDiv, 27f/ufoDiv, 84f/ufoDiv, 4f/ufoDiv, 84f/ufoDiv, 97f/ufoDiv, 7f/ufoDiv, 74f/ufoDiv}; 
    private static final float[] ufoExpVert2 = {1f/ufoDiv, 4f/ufoDiv, 97f/ufoDiv, 4f/ufoDiv, 97f/ufoDiv, 97f/ufoDiv, 1f/ufoDiv, 97f/ufoDiv};
    private static final float[] ufoExpVert3 = {16f/ufoDiv, 4f/ufoDiv, 93f/ufoDiv, 27f/ufoDiv, 93f/ufoDiv, 74f/ufoDiv, 16f/ufoDiv, 97f/ufoDiv};
    static final float[][] ufoExpVertices = {ufoExpVert1, ufoExpVert2, ufoExpVert3}; 
    
    static final int[] ufoExpVerticesAngles = {0, 0, 0};
    
    /**
     * Only queues load requests; AssetManager loads nothing until its update() or finishLoading()
     * runs. Each path string is also the key for assetManager.get later, so renaming a file here
     * means renaming it at every lookup.
     */
    static void loadAssets(AssetManager assetManager) {
    	// Linear filtering for both minification and magnification, with mipmaps generated; used
    	// only for the two popup images.
    	TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
    	param.minFilter = Texture.TextureFilter.Linear;
    	param.magFilter = Texture.TextureFilter.Linear;
    	param.genMipMaps = true;

	  	assetManager.load("popup2.png", Texture.class, param);
     	assetManager.load("popup_passed.png", Texture.class, param);
     	
     	// Nearest filtering keeps texel edges hard when scaled; applied to the two images below.
     	TextureLoader.TextureParameter param0 = new TextureLoader.TextureParameter();
     	param0.minFilter = Texture.TextureFilter.Nearest;
     	param0.magFilter = Texture.TextureFilter.Nearest;
     	param0.genMipMaps = true;

     	assetManager.load("aim_line_and_shades.png", Texture.class, param0);
     	assetManager.load("extraObjects/shade_to_white_and_back.png", Texture.class, param0);

    	// MipMapLinearNearest reads from mipmap levels when shrinking, which is why genMipMaps is
    	// set; every remaining texture shares this parameter object.
    	TextureLoader.TextureParameter param1 = new TextureLoader.TextureParameter();
  	  	param1.minFilter = Texture.TextureFilter.MipMapLinearNearest;
  	  	param1.magFilter = Texture.TextureFilter.Linear;
  	  	param1.genMipMaps = true;

   		assetManager.load("menu_background_3.png", Texture.class, param1);
   		assetManager.load("title1.png", Texture.class, param1);
   		assetManager.load("multip_values.png", Texture.class, param1);
   		assetManager.load("extra_graphics.png", Texture.class, param1);
   		assetManager.load("wind_indicator3.png", Texture.class, param1);
   		assetManager.load("firework.png", Texture.class, param1);
   		
   		assetManager.load("targetObjects/box_balloon_animation.png", Texture.class, param1);
   		assetManager.load("targetObjects/box_balloon_exp_textures.png", Texture.class, param1);
   		
   		assetManager.load("targetObjects/newballoon_animation_multi.png", Texture.class, param1);
   		assetManager.load("targetObjects/newballoon_exp_textures_multi.png", Texture.class, param1);
   		   				
   		assetManager.load("targetObjects/bird_animation_2rows_w.png", Texture.class, param1);
   		assetManager.load("targetObjects/bird_exp_textures2_w.png", Texture.class, param1);
   		
   		assetManager.load("targetObjects/bird_animation_green_2rows_w.png", Texture.class, param1);
   		assetManager.load("targetObjects/bird_exp_green_textures2_w.png", Texture.class, param1);

   		assetManager.load("targetObjects/satellite_animation_e.png", Texture.class, param1);
   		assetManager.load("targetObjects/satellite_exp_textures_e.png", Texture.class, param1);
   		
   		assetManager.load("targetObjects/zeppelin_large_animation.png", Texture.class, param1);
   		assetManager.load("targetObjects/zeppelin_bright_large_animation.png", Texture.class, param1);
   		assetManager.load("targetObjects/zeppelin_exp_textures.png", Texture.class, param1);
   		assetManager.load("targetObjects/zeppelin_bright_exp_textures.png", Texture.class, param1);
   		assetManager.load("targetObjects/asteroids.png", Texture.class, param1);
   		assetManager.load("targetObjects/asteroids_exp_textures.png", Texture.class, param1);
   		
   		assetManager.load("targetObjects/asteroid_big_animation_orange_w.png", Texture.class, param1);
   		assetManager.load("targetObjects/asteroid_big_animation_blue_w.png", Texture.class, param1);
   		assetManager.load("targetObjects/asteroid_big_animation_magenta_w.png", Texture.class, param1);
   		
   		assetManager.load("targetObjects/asteroid_big_exp_textures.png", Texture.class, param1);
   		
   		assetManager.load("targetObjects/ufo_animation_blue_3.png", Texture.class, param1);
   		assetManager.load("targetObjects/ufo_exp_textures_blue_2.png", Texture.class, param1);

	    assetManager.load("targetObjects/ufo_animation_red_3.png", Texture.class, param1);
	    assetManager.load("targetObjects/ufo_exp_textures_red_2.png", Texture.class, param1);

   		assetManager.load("targetObjects/rack1.png", Texture.class, param1);
   		assetManager.load("extraObjects/star_blink.png", Texture.class, param1);
   		assetManager.load("extraObjects/wind_turbine_fat.png", Texture.class, param1);
   		assetManager.load("extraObjects/box_object.png", Texture.class, param1);

   		// Sounds are queued with default loader settings, since no parameter is passed.
   		assetManager.load("sounds/blob_menu.wav", Sound.class);
   		assetManager.load("sounds/aim_sound.ogg", Sound.class);
   		assetManager.load("sounds/collision1.ogg", Sound.class);
   		assetManager.load("sounds/collision2.ogg", Sound.class);

   		assetManager.load("sounds/firework0.ogg", Sound.class);
   		assetManager.load("sounds/firework1.ogg", Sound.class);
   		assetManager.load("sounds/firework2.ogg", Sound.class);
   		assetManager.load("sounds/firework_rise1.ogg", Sound.class);
   		assetManager.load("sounds/explosion3.ogg", Sound.class);
   		assetManager.load("sounds/explosion2.ogg", Sound.class);
   		assetManager.load("sounds/explosion1.ogg", Sound.class);
   		assetManager.load("sounds/explosion0.ogg", Sound.class);
   		assetManager.load("sounds/pass_sound_final.ogg", Sound.class);
   		assetManager.load("sounds/fail_sound_final.ogg", Sound.class);
   	}
  
  /**
   * Returns {1, 1} only when the display exceeds 720x1280 on both axes, otherwise {0.5, 0.5}. For
   * a 1080x1920 display the ratios are 1.5 and 1.5, so the result is {1, 1}. For 1080x1200 the
   * height ratio is about 0.94, so the result is {0.5, 0.5}.
   */
  static private float[] setScaling(float fActualWidth, float fActualHeight) {
	  // Set scaling factor, based screen size
	  float[] scal = {0f,0f}; 
	  scal[0] = Gdx.graphics.getWidth() / fActualWidth;
	  scal[1] = Gdx.graphics.getHeight() / fActualHeight;
	  // The comparison is strict, so a display of exactly 720x1280 (ratios 1.0) falls into the 0.5
	  // branch.
	  if(scal[0] > 1f && scal[1] > 1f) {
		  scal[0]=1f;
		  scal[1]=1f;
	  }
	  else{
		  scal[0]=0.5f;
		  scal[1]=0.5f;
	  }
	  return scal;
  }
  
  /**
   * Unlike sscale, these keep the raw ratio: on a 1080x1920 display both are 1.5, on 540x960 both
   * are 0.75. Like sscale, they are fixed at class initialization.
   */
  static final float sscaleXuse = Gdx.graphics.getWidth()/screenX;
  static final float sscaleYuse = Gdx.graphics.getHeight()/screenY;
  
  // Detect animation cycle 
  static Animation<TextureRegion> createAnimation(Texture sheetTexture, int frameCols, int frameRows, float timeSec, int fixedSpeed, int frNum) {
	  // frameCols and frameRows are counts of columns and rows. The tile size is the texture size
	  // divided by them. A 512x256 sheet with 4 columns and 2 rows gives 128x128
	  // tiles. Integer division drops any remainder pixels.
	  TextureRegion[][] sheetTiles = TextureRegion.split(sheetTexture, sheetTexture.getWidth() / frameCols,
			  sheetTexture.getHeight() / frameRows);
	  // frameCols or frameRows of zero makes the integer division above throw ArithmeticException.
	  // With frNum positive, the array has exactly frNum slots; otherwise it holds every tile of
	  // the sheet.
	  TextureRegion[] sheetFrames;
	  if(frNum > 0)
		  sheetFrames = new TextureRegion[frNum];  
	  else
		  sheetFrames = new TextureRegion[frameCols * frameRows];

	  int index = 0;
	  // Fills frames row by row, left to right. With 4 columns, 2 rows and frNum 5, it takes all
	  // four tiles of row 0 and the first of row 1. The inner break and the outer index < frNum
	  // test together stop the walk. If frNum exceeds frameCols * frameRows, the walk ends with
	  // the sheet and the remaining slots stay null.
	  for (int i = 0; i < frameRows && (frNum <= 0 || index < frNum); i++) {
		  for (int j = 0; j < frameCols; j++) {
			  index++;
			  sheetFrames[index - 1] = sheetTiles[i][j];
			  if(frNum > 0 && index == frNum) break;
		  }
	  }
	  Animation<TextureRegion> myAnimation;
	  // Both branches build the same animation with timeSec per frame. A non-zero fixedSpeed only
	  // sets PlayMode.NORMAL explicitly, under which the animation plays once and then holds its
	  // last frame.
	  if(fixedSpeed == 0)
		  myAnimation = new Animation<TextureRegion>(timeSec, sheetFrames);
	  else
	  {
		  myAnimation = new Animation<TextureRegion>(timeSec, sheetFrames);
		  myAnimation.setPlayMode(Animation.PlayMode.NORMAL);
	  }
		  
    return myAnimation;
  }
  
  // Detect animation cycle for multiple textures on a single string
  static Animation<TextureRegion> createAnimationMulti(Texture multipTexture, int x, int y, int width, int height, int frNum, float timeSec, int fixedSpeed) {
	  // Cuts frNum equal frames from one horizontal strip starting at (x, y) of the texture. A
	  // frNum of 0 gives an empty frame array; a negative frNum throws NegativeArraySizeException.
	  TextureRegion[] multipFrames = new TextureRegion[frNum];

	  // create frNum frames side by side
	  for (int i = 0; i < frNum; i++) {
		  // Frame i starts width pixels further right than frame i-1. With x = 10, width = 50 and
		  // frNum = 3, the regions start at x = 10, 60 and 110, all at the same y.
		  multipFrames[i] = new TextureRegion(multipTexture, x + i*width, y, width, height);
	  }
	  Animation<TextureRegion> myAnimation;
	  if(fixedSpeed == 0)
		  myAnimation = new Animation<TextureRegion>(timeSec, multipFrames);
	  else
	  {
		  myAnimation = new Animation<TextureRegion>(timeSec, multipFrames);
		  myAnimation.setPlayMode(Animation.PlayMode.NORMAL);
	  }
		  
	  return myAnimation;
  }

  /**
   * Wraps one region as a one-frame animation with a frame time of 1 second, so every key frame
   * lookup returns that same region.
   */
  static Animation<TextureRegion> createAnimationOfRegion(TextureRegion texReg) {	  
	  return new Animation<TextureRegion>(1f, texReg);
  }
  /**
   * Selects a fixed list of sub-regions of defaultTexture by exact, case-sensitive match on
   * texName. Each call builds new TextureRegion objects that share the one texture.
   */
  static TextureRegion[] explosionTextures(Texture defaultTexture, String texName) {
	  TextureRegion[] simpleExplosionTextures = null;	  
	  // A null texName throws NullPointerException here. Box balloons use five 80x80 regions, on
	  // the row at y 0 for _1 and y 80 for _2. Each balloon colour uses six 20x20 regions: one at
	  // x 0 and five identical ones at x 80, with its row 20 pixels below the previous colour
	  // (blue 0, red 20, yellow 40, green 60, magenta 80). Asteroid_1, _2 and _3 use 75-pixel rows
	  // at y 0, 75 and 150. The big asteroid's regions are 125 wide and 120 high. "box" gives a
	  // single 200x200 region.
	  if(texName.equals("box_balloon_1"))
		  simpleExplosionTextures = new TextureRegion[] {
			new TextureRegion(defaultTexture,0,0,80,80),
			new TextureRegion(defaultTexture,80,0,80,80),
			new TextureRegion(defaultTexture,160,0,80,80),
			new TextureRegion(defaultTexture,240,0,80,80),
			new TextureRegion(defaultTexture,320,0,80,80)
		  };
	  else if(texName.equals("box_balloon_2"))
		  simpleExplosionTextures = new TextureRegion[] {
			new TextureRegion(defaultTexture,0,80,80,80),
			new TextureRegion(defaultTexture,80,80,80,80),
			new TextureRegion(defaultTexture,160,80,80,80),
			new TextureRegion(defaultTexture,240,80,80,80),
			new TextureRegion(defaultTexture,320,80,80,80)
		  };
	  else if(texName.equals("balloon_blue"))
		  simpleExplosionTextures = new TextureRegion[] {
			new TextureRegion(defaultTexture,0,0,20,20),
			new TextureRegion(defaultTexture,80,0,20,20),
			new TextureRegion(defaultTexture,80,0,20,20),
			new TextureRegion(defaultTexture,80,0,20,20),
			new TextureRegion(defaultTexture,80,0,20,20),
			new TextureRegion(defaultTexture,80,0,20,20)
		  };	  
	  else if(texName.equals("balloon_red"))
		  simpleExplosionTextures = new TextureRegion[] {
			new TextureRegion(defaultTexture,0,20,20,20),
			new TextureRegion(defaultTexture,80,20,20,20),
			new TextureRegion(defaultTexture,80,20,20,20),
			new TextureRegion(defaultTexture,80,20,20,20),
			new TextureRegion(defaultTexture,80,20,20,20),
			new TextureRegion(defaultTexture,80,20,20,20)
		  };	  
	  else if(texName.equals("balloon_yellow"))
		  simpleExplosionTextures = new TextureRegion[] {
			new TextureRegion(defaultTexture,0,40,20,20),
			new TextureRegion(defaultTexture,80,40,20,20),
			new TextureRegion(defaultTexture,80,40,20,20),
			new TextureRegion(defaultTexture,80,40,20,20),
			new TextureRegion(defaultTexture,80,40,20,20),
			new TextureRegion(defaultTexture,80,40,20,20)
		  };	  
	  else if(texName.equals("balloon_green"))
		  simpleExplosionTextures = new TextureRegion[] {
			new TextureRegion(defaultTexture,0,60,20,20),
			new TextureRegion(defaultTexture,80,60,20,20),
			new TextureRegion(defaultTexture,80,60,20,20),
			new TextureRegion(defaultTexture,80,60,20,20),
			new TextureRegion(defaultTexture,80,60,20,20),
			new TextureRegion(defaultTexture,80,60,20,20)
		  };	  
	  else if(texName.equals("balloon_magenta"))
		  simpleExplosionTextures = new TextureRegion[] {
			new TextureRegion(defaultTexture,0,80,20,20),
			new TextureRegion(defaultTexture,80,80,20,20),
			new TextureRegion(defaultTexture,80,80,20,20),
			new TextureRegion(defaultTexture,80,80,20,20),
			new TextureRegion(defaultTexture,80,80,20,20),
			new TextureRegion(defaultTexture,80,80,20,20)
		  };	  
	  else if(texName.equals("bird"))
		  simpleExplosionTextures = new TextureRegion[] {
			new TextureRegion(defaultTexture,0,0,75,75),
			new TextureRegion(defaultTexture,75,0,75,75),
			new TextureRegion(defaultTexture,150,0,75,75),
			new TextureRegion(defaultTexture,225,0,75,75)
		  };		  
	  else if(texName.equals("satellite"))
		  simpleExplosionTextures = new TextureRegion[] {
			new TextureRegion(defaultTexture,0,0,100,100),
			new TextureRegion(defaultTexture,100,0,100,100),
			new TextureRegion(defaultTexture,200,0,100,100),
			new TextureRegion(defaultTexture,300,0,100,100)
		  };	
	  else if(texName.equals("zeppelin"))
		  simpleExplosionTextures = new TextureRegion[] {
			new TextureRegion(defaultTexture,0,0,100,100),
			new TextureRegion(defaultTexture,100,0,100,100),
			new TextureRegion(defaultTexture,200,0,100,100),
			new TextureRegion(defaultTexture,300,0,100,100),
			new TextureRegion(defaultTexture,400,0,100,100),
			new TextureRegion(defaultTexture,500,0,100,100),
			new TextureRegion(defaultTexture,600,0,100,100),
			new TextureRegion(defaultTexture,700,0,100,100)
		  };	
	  else if(texName.equals("asteroid_1"))
		  simpleExplosionTextures = new TextureRegion[] {
	        new TextureRegion(defaultTexture,0,0,75,75),
	        new TextureRegion(defaultTexture,75,0,75,75)
		  };
	  else if(texName.equals("asteroid_2"))
		  simpleExplosionTextures = new TextureRegion[] {
	    	new TextureRegion(defaultTexture,0,75,75,75),
	    	new TextureRegion(defaultTexture,75,75,75,75),
	    	new TextureRegion(defaultTexture,150,75,75,75)
		  };			  
	  else if(texName.equals("asteroid_3"))
		  simpleExplosionTextures = new TextureRegion[] {
	    	new TextureRegion(defaultTexture,0,150,75,75),
	    	new TextureRegion(defaultTexture,75,150,75,75)
		  };
	  else if(texName.equals("asteroid_big"))
		  simpleExplosionTextures = new TextureRegion[] {
	    	new TextureRegion(defaultTexture,0,0,125,120),
	    	new TextureRegion(defaultTexture,125,0,125,120),
	    	new TextureRegion(defaultTexture,250,0,125,120),
	    	new TextureRegion(defaultTexture,375,0,125,120)
		  };			  
	  else if(texName.equals("ufo"))
		  simpleExplosionTextures = new TextureRegion[] {
	    	new TextureRegion(defaultTexture,0,0,100,100),
	    	new TextureRegion(defaultTexture,100,0,100,100),
	    	new TextureRegion(defaultTexture,200,0,100,100)
		  };
	  else if(texName.equals("box"))
		  simpleExplosionTextures = new TextureRegion[] {
	    	new TextureRegion(defaultTexture,0,0,200,200)
		  };
      // Null for any name not matched above, so callers passing an unknown name get null rather
      // than an exception.
      return simpleExplosionTextures;
  }
  
  /**
   * Returns a virtual screen size that keeps one side of 720x1280 and stretches the other to the
   * display's aspect ratio. The result is always at least 720 wide and 1280 high.
   */
  static int[] setScreen() {
		float screeRatio = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
		int[] fwkScreenSize = {(int) screenX, (int) screenY}; // Default size
  	// Compares width/height with 9/16 (0.5625). A 1200x1920 display gives 0.625, which is wider,
  	// so the width becomes 0.625 * 1280 = 800 and the result is {800, 1280}. An exact 9:16 display
  	// takes the else branch and stays at {720, 1280}.
  	if(screeRatio > 9/16f) 
		{
  		fwkScreenSize[0] = (int) (screeRatio * fwkScreenSize[1]);
		}
		else
		{
			// Narrower displays keep width 720 and grow the height. A 1080x2340 display gives a
			// ratio of about 0.4615, so the height becomes 720 / 0.4615 = 1560; the cast truncates
			// any fraction.
			fwkScreenSize[1] = (int) (1f / screeRatio * fwkScreenSize[0]);
		}

		return fwkScreenSize;

	}
}
