/*
 * Keeps the game's persistent settings (firework upgrades and coins, per-chapter level progress
 * for two level sets, and sound, tip and lock flags) in memory, and stores them on disk as JSON
 * whose bytes are shifted by position. Each load decodes an encoded .db file into a temporary
 * local .json, parses it with a libGDX JsonReader, deletes the temporary file and copies the
 * values into preallocated in-memory objects. If that fails, it falls back to a backup copy and
 * then to a default bundled as an internal asset; the basic settings skip the backup step. Each
 * save writes the object's fields as JSON, encodes that into the user .db and removes the plain
 * file; property and level saves first copy the old .db aside as the backup. The nested setting
 * classes share the static readers and the encode, decode and delete helpers, and before a load
 * their getters return the constructor defaults.
 */
package com.sollalio.skyjunkshooting;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter;

import java.util.ArrayList;

//==================================================================
// Setting
//------------------------------------------------------------------
// Encode and decode Json file to/from db file,
// Reading setting files from db files.
//==================================================================
class Setting {

// encoding key

    private static final int ekey12[] = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    private static final int ekey22[] = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1};

    /**
     * Two key arrays walked in step by encodeFile and decodeFile: each byte is shifted by the sum
     * of the entries at the current positions, so both methods must use the same arrays in the
     * same order.
     */
    private static final int ekey1[]  = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
    private static final int ekey2[]  = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1};

// Json reader

    private static final ArrayList arrList = new ArrayList();
    
    /**
     * One reader per fallback tier: json for the user file, jsonB for the backup and json2 for the
     * bundled default; PlayLevelSetting also parses with json.
     */
    private static final JsonReader json  = new JsonReader();
    private static final JsonReader jsonB = new JsonReader();
    private static final JsonReader json2 = new JsonReader(); // for default data

    private static final LevelInfo levelInfo = new LevelInfo(false, 0, 0);
    private static final LevelInfo[] chapterInfoLevels = {null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null};
    private static final ChapterInfo chapterInfo = new ChapterInfo(false, null);
    private static final ChapterInfo[] allChaptersInfo = {null, null, null, null};
    private static final BasicInfo basicInfo = new BasicInfo(true, true, 0, true, true, true, true, true, true, -1, -1,
            0, false);
    
// encode Json file to db file

    public static void encodeFile(FileHandle file1, FileHandle file2, boolean deleteAfterEncode) {
        // Reads the whole source into memory and shifts each byte in place; a missing or
        // unreadable file1 makes readBytes throw before anything is written.
        byte[] fileBytes = file1.readBytes();
        // j1 and j2 index the two key arrays independently and each wraps at its own array's
        // length; decodeFile must step them identically or the bytes will not line up with the
        // same key entries.
        int j1 = 0, j2 = 0;
        for (int i=0; i < fileBytes.length; i++) {
            int thisByte = (int) fileBytes[i] + ekey1[j1] + ekey2[j2];
            // Sums above 127 are wrapped by subtracting 128 (127 then 1) so the result fits a
            // signed byte. Example: byte 126 with key entries summing to 3 gives 129, stored as 1;
            // decodeFile turns 1 into 1 - 3 = -2, then adds 128 to get 126 back.
            if (thisByte > 127) {
                thisByte = thisByte - 127;
                fileBytes[i] = (byte) (thisByte - 1);
            } else
                fileBytes[i] = (byte) thisByte;
            j1++; j2++;
            if (j1 >= ekey1.length) j1 = 0;
            if (j2 >= ekey2.length) j2 = 0;
            }
        // save db file. A write failure is passed on to the caller and the plain JSON is kept,
        // so the save is not lost unnoticed.
        file2.writeBytes(fileBytes,false);
        // Savers pass true so the plain JSON does not stay beside the .db; saveOneLevel passes
        // false to keep its JSON source.
        if (deleteAfterEncode) deleteFile(file1);
        }

// decode db file to Json file

    public static void decodeFile(FileHandle file1, FileHandle file2) {
        byte[] fileBytes = file1.readBytes();
        int j1 = 0, j2 = 0;
        for (int i=0; i < fileBytes.length; i++) {
            // Inverse of encodeFile's step: subtract the same two key entries, and if the result
            // is negative add 128 (127 then 1), undoing the wrap taken when encoding went above
            // 127.
            int thisByte = (int) fileBytes[i] - ekey1[j1] - ekey2[j2];
            if (thisByte < 0) {
                thisByte = thisByte + 127;
                fileBytes[i] = (byte) (thisByte + 1);
            } else
                fileBytes[i] = (byte) thisByte;
            j1++; j2++;
            if (j1 >= ekey1.length) j1 = 0;
            if (j2 >= ekey2.length) j2 = 0;
            }
        // save json file
        try {
            // A failed write is swallowed here, so callers only find out when they parse file2;
            // the loaders delete file2 first so there is no older copy to read instead.
            file2.writeBytes(fileBytes,false);
            } catch (Exception e) {
            }
        }
        
// safely delete a handled file

    public static void deleteFile(FileHandle file) {
        // Any exception from delete is ignored, which lets the loaders call this unconditionally
        // before and after each temporary decode.
        try {
            file.delete();
        } catch (Exception e) {
        }
    }
    
//==================================================================
// Base property Setting
//==================================================================

// fireworks Info

    private static class FwInfo { // firework property setting
        /**
         * Each of radius, speed and accuracy has a matching Limit field that the addFw methods
         * will not step past; the field names double as the JSON keys that savePropertySetting
         * writes and loadPropertySetting reads.
         */
        private boolean enabled;
        private int price;
        private String name;
        private float radius;
        private float radiusLimit;
        private float speed;
        private float speedLimit;
        private float accuracy;
        private float accuracyLimit;

        FwInfo(boolean enabled, int price, String name, float radius, float radiusLimit, float speed, float speedLimit, float accuracy, float accuracyLimit) {
            this.enabled = enabled;
            this.price = price;
            this.name = name;
            this.radius = radius;
            this.radiusLimit = radiusLimit;
            this.speed = speed;
            this.speedLimit = speedLimit;
            this.accuracy = accuracy;
            this.accuracyLimit = accuracyLimit;
        }
    }

    private static class PropertyInfo { // Property setting
        /**
         * Serialized as the whole property JSON object, so these field names are the keys
         * loadPropertySetting reads: freeshoot, ads, coins and fwInfos.
         */
        private boolean freeshoot;
        private boolean ads;
        private int coins;
        private FwInfo[] fwInfos;

        PropertyInfo(boolean freeshoot, boolean ads, int coins, FwInfo[] fwInfos) {
            this.freeshoot = freeshoot;
            this.ads = ads;
            this.coins = coins;
            this.fwInfos = fwInfos;
        }
    }    
    
// Property Setting

    static final class PropertySetting { // Property setting
        // default settings
        PropertyInfo allPropertySetting = new PropertyInfo(false, true, 0, null);
        /**
         * Five slots filled by the constructor and shared by reference with
         * allPropertySetting.fwInfos, so writes through either name reach the same objects; the
         * JSON fwInfos array is read into these slots in order.
         */
        FwInfo[] allFwSetting = {null, null, null, null, null};
        
        /**
         * Replaces the null slots with zeroed FwInfo objects so that load, save and the getters
         * can dereference every slot.
         */
        PropertySetting() { // constructor of PropertySetting classs
            for (int i = 0; i < 5; i++) {
                allFwSetting[i] = new FwInfo(false, 0, "", 0, 0, 0, 0, 0, 0);
            }
            allPropertySetting.fwInfos = allFwSetting;
        }

        /**
         * Tries three sources in turn, each decoded into a temporary local JSON file that is
         * deleted after parsing: the user .db, its backup B.db, then the bundled internal default.
         * An exception in the default step is not caught here and leaves the method.
         */
        public void loadPropertySetting() { // read db file or reserve db file or default json file for property setting
            arrList.clear();
            JsonValue base;
            FileHandle file1 = Gdx.files.local("settingsAndStatus/propertySettingsUser.json");
            // Removes any leftover temporary JSON so that a silently failed decode cannot be
            // followed by parsing stale text.
            deleteFile(file1);
            try { // read property setting from encoded db file..
                deleteFile(file1);
                decodeFile(Gdx.files.local("settingsAndStatus/propertySettingsUser.db"),file1);
                base = json.parse(Gdx.files.local ("settingsAndStatus/propertySettingsUser.json"));
                deleteFile(file1);
            } catch (Exception e) { // read property setting from encoded bakup db file..
                try { // read property setting from encoded db file..
                    deleteFile(file1);
                    decodeFile(Gdx.files.local("settingsAndStatus/propertySettingsUserB.db"),file1);
                    base = jsonB.parse(Gdx.files.local ("settingsAndStatus/propertySettingsUser.json"));
                    deleteFile(file1);
                } catch (Exception e1) { // read property setting from decoded default json file..
                    deleteFile(file1);
                    file1 = Gdx.files.local ("settingsAndStatus/propertySettings.json");
                    FileHandle file2 = Gdx.files.internal("settingsAndStatus/propertySettings.db");
                    decodeFile(file2,file1);
                    base = json2.parse(Gdx.files.local ("settingsAndStatus/propertySettings.json"));
                    deleteFile(file1);
                    // default value
                    allPropertySetting.ads = true;
                    allPropertySetting.coins = 0;
                    for (int ind1 = 0; ind1 < allPropertySetting.fwInfos.length; ind1++) {
                        allPropertySetting.fwInfos[ind1].enabled = false;
                        allPropertySetting.fwInfos[ind1].price = 0;
                        allPropertySetting.fwInfos[ind1].name = "";
                        allPropertySetting.fwInfos[ind1].radius = 0;
                        allPropertySetting.fwInfos[ind1].radiusLimit = 0;
                        allPropertySetting.fwInfos[ind1].speed = 0;
                        allPropertySetting.fwInfos[ind1].speedLimit = 0;
                        allPropertySetting.fwInfos[ind1].accuracy = 0;
                        allPropertySetting.fwInfos[ind1].accuracyLimit = 0;
                    }
                }
            }
            // Property Setting from Json file
            allPropertySetting.freeshoot = base.getBoolean("freeshoot");
            // Whichever source succeeded, base is applied the same way; unlike loadBasicSetting,
            // these reads have no per-field fallback.
            allPropertySetting.ads = base.getBoolean("ads");
            allPropertySetting.coins = base.getInt("coins");
            int index = 0;
            // Entries are copied by position into the five preallocated slots; a sixth entry would
            // run past the array, and fewer entries leave the remaining slots unchanged.
            for (JsonValue Jlevel : base.get("fwInfos").iterator()) {
                allPropertySetting.fwInfos[index].enabled = Jlevel.getBoolean("enabled");
                allPropertySetting.fwInfos[index].price = Jlevel.getInt("price");
                allPropertySetting.fwInfos[index].name = Jlevel.getString("name");
                allPropertySetting.fwInfos[index].radius = Jlevel.getFloat("radius");
                allPropertySetting.fwInfos[index].radiusLimit = Jlevel.getFloat("radiusLimit");
                allPropertySetting.fwInfos[index].speed = Jlevel.getFloat("speed");
                allPropertySetting.fwInfos[index].speedLimit = Jlevel.getFloat("speedLimit");
                allPropertySetting.fwInfos[index].accuracy = Jlevel.getFloat("accuracy");
                allPropertySetting.fwInfos[index].accuracyLimit = Jlevel.getFloat("accuracyLimit");
                index++;
            }
        }
        
        public void setFreeShootStatus(boolean state) {
            allPropertySetting.freeshoot = state;
        }
        
        public boolean getFreeShootStatus() {
            return allPropertySetting.freeshoot;
        }

        public void setAdStatus(boolean state) {
            allPropertySetting.ads = state;
        }
        
        public boolean getAdStatus() {
            return allPropertySetting.ads;
        }

        public void setCoins(int value) {
            allPropertySetting.coins = value;
        }
        
        /**
         * Adds without any bound, so a negative value spends coins and nothing here stops the
         * total from dropping below zero.
         */
        public void addCoins(int value) {
            allPropertySetting.coins = allPropertySetting.coins + value;
        }

        public int getCoins() {
            return allPropertySetting.coins;
        }
        
        /**
         * Only ever sets true; apart from a load, nothing in this class sets the flag back to
         * false.
         */
        public void setFwEnabled(int fw) {
            allPropertySetting.fwInfos[fw].enabled = true;
        }

        /**
         * Takes one full upgStep or nothing: if the step would pass radiusLimit, the radius stays
         * as it is. Example with a step of 0.5: radius 2.0 and limit 2.3 gives 2.5, over the
         * limit, so no change; with limit 2.5 it becomes 2.5.
         */
        public void addFwRadius(int fw) {
            float maxLimit = allPropertySetting.fwInfos[fw].radiusLimit;
            float temp = allPropertySetting.fwInfos[fw].radius + AppDefinitions.upgStep;
            if (temp <= maxLimit) {
                allPropertySetting.fwInfos[fw].radius = temp;
            }
        }

        /**
         * Same all-or-nothing step as addFwRadius, bounded by speedLimit.
         */
        public void addFwSpeed(int fw) {
            float maxLimit = allPropertySetting.fwInfos[fw].speedLimit;
            float temp = allPropertySetting.fwInfos[fw].speed + AppDefinitions.upgStep;
            if (temp <= maxLimit) {
                allPropertySetting.fwInfos[fw].speed = temp;
            }
        }

        /**
         * Same all-or-nothing step as addFwRadius, bounded by accuracyLimit.
         */
        public void addFwAccuracy(int fw) {
            float maxLimit = allPropertySetting.fwInfos[fw].accuracyLimit;
            float temp = allPropertySetting.fwInfos[fw].accuracy + AppDefinitions.upgStep;
            if (temp <= maxLimit) {
                allPropertySetting.fwInfos[fw].accuracy = temp;
            }
        }

        public boolean isFwEnabled(int fw) {
            return allPropertySetting.fwInfos[fw].enabled;
        }

        public int getFwPrice(int fw) {
            return allPropertySetting.fwInfos[fw].price;
        }

        public float getFwRadius(int fw) {
            return allPropertySetting.fwInfos[fw].radius;
        }

        public float getFwRadiusLimit(int fw) {
            return allPropertySetting.fwInfos[fw].radiusLimit;
        }

        /**
         * Converts the float into a 1-based level: (radius - 1.5) / upgStep, truncated toward
         * zero, plus 1. Example with a step of 0.5: 1.5 gives level 1, and 2.5 gives 1.0 / 0.5 + 1
         * = 3. Because the cast truncates, float rounding that leaves a quotient just under a
         * whole number yields one level less.
         */
        public int getFwRadiusInt(int fw) {
            return ((int) ((allPropertySetting.fwInfos[fw].radius-1.5f) / AppDefinitions.upgStep)) + 1;
        }

        /**
         * Same mapping as getFwRadiusInt, applied to the limit, so it gives the highest level the
         * radius can reach.
         */
        public int getFwRadiusLimitInt(int fw) {
            return ((int) ((allPropertySetting.fwInfos[fw].radiusLimit-1.5f) / AppDefinitions.upgStep)) + 1;
        }

        public float getFwSpeed(int fw) {
            return allPropertySetting.fwInfos[fw].speed;
        }

        public float getFwSpeedLimit(int fw) {
            return allPropertySetting.fwInfos[fw].speedLimit;
        }

        /**
         * Same level mapping as getFwRadiusInt, for speed; the next method applies it to
         * speedLimit.
         */
        public int getFwSpeedInt(int fw) {
            return ((int) ((allPropertySetting.fwInfos[fw].speed-1.5f) / AppDefinitions.upgStep)) + 1;
        }
        
        public int getFwSpeedLimitInt(int fw) {
            return ((int) ((allPropertySetting.fwInfos[fw].speedLimit-1.5f) / AppDefinitions.upgStep)) + 1;
        }
        public float getFwAccuracy(int fw) {
            return allPropertySetting.fwInfos[fw].accuracy;
        }

        public float getFwAccuracyLimit(int fw) {
            return allPropertySetting.fwInfos[fw].accuracyLimit;
        }

        /**
         * Same level mapping as getFwRadiusInt, for accuracy; the next method applies it to
         * accuracyLimit.
         */
        public int getFwAccuracyInt(int fw) {
            return ((int) ((allPropertySetting.fwInfos[fw].accuracy-1.5f) / AppDefinitions.upgStep)) + 1;
        }

        public int getFwAccuracyLimitInt(int fw) {
            return ((int) ((allPropertySetting.fwInfos[fw].accuracyLimit-1.5f) / AppDefinitions.upgStep)) + 1;
        }

        /**
         * Left-pads the name for display with (20 - length) / 2 groups of spaces, alternating two
         * and three spaces and starting with two. Example: a 10-character name gets 5 groups,
         * 2+3+2+3+2 = 12 spaces. Names of 19 or more characters get no padding, because the loop
         * count is zero or negative.
         */
        public String getFwName(int fw) {
            int len = allPropertySetting.fwInfos[fw].name.length();
            boolean parity = false;
            String name = "";
            for (int i = 0; i < (20 - len) / 2; i++) {
                if (parity) name = "   " + name;
                else name = "  " + name;
                        parity = !parity;
            }
            return name + allPropertySetting.fwInfos[fw].name;
        }
        
        /**
         * Order matters: the existing user .db is copied to the B backup first, so after the new
         * file is written the backup holds the previous save for loadPropertySetting to fall back
         * on. A failed copy is ignored and saving goes on.
         */
        public void savePropertySetting() {

            FileHandle file2 = Gdx.files.local("settingsAndStatus/propertySettingsUser.db");
            try {
                if (file2.exists())
                    file2.copyTo(Gdx.files.local("settingsAndStatus/propertySettingsUserB.db"));
            } catch (Exception e) {
            }

            FileHandle file1 = Gdx.files.local("settingsAndStatus/propertySettingsUser.json");

            // Writes plain JSON with no class tags and with every field present, even those equal
            // to defaults, so the file carries each key the loader reads; the private field names
            // become the keys.
            Json json = new Json();
            json.setTypeName(null);
            json.setUsePrototypes(false);
            json.setIgnoreUnknownFields(true);
            json.setOutputType(JsonWriter.OutputType.json);
            json.toJson(allPropertySetting,PropertySetting.class);
            // prettyPrint serializes allPropertySetting itself; the temporary JSON is then encoded
            // into the user .db and deleted.
            file1.writeString(json.prettyPrint(allPropertySetting),false);
            encodeFile(file1,file2,true);
        }
    }

//==================================================================
// Play Level Setting
//==================================================================

    static final class PlayLevelSetting { // single level data
        /**
         * Decodes a bundled levelName.db from the internal assets into a local levelName.json,
         * parses it and deletes the temporary file. Returns null when the .db cannot be read or
         * the decoded text cannot be parsed.
         */
        public JsonValue loadOneLevel(String levelName) { // decode a level db file and parse it
            FileHandle file2 = Gdx.files.internal(levelName + ".db");
            FileHandle file1 = Gdx.files.local(levelName + ".json");
            try {
                decodeFile(file2, file1);
            } catch (Exception e) {
                return null;
            }
            JsonValue base;
            try {
                base = json.parse(Gdx.files.local(levelName + ".json"));
                deleteFile(file1);
            } catch (Exception e) {
                deleteFile(file1);
                base = null;
            }
            return base;
        }

        /**
         * Encodes local levelName.json into local levelName.db and keeps the JSON; the output goes
         * to local storage, while loadOneLevel reads the .db from the internal assets.
         */
        public void saveOneLevel(String levelName) { // encode a level json file to db file
            encodeFile(Gdx.files.local(levelName + ".json"), Gdx.files.local(levelName + ".db"), false);
        }
    }
    
//==================================================================
// Level Setting
//==================================================================

    private static class LevelInfo { // level property setting
        /**
         * Through setLevelStatus, score and stars only rise unless force is set.
         */
        private boolean enabled;
        private int score;
        private int stars;

        LevelInfo(boolean enabled, int score, int stars) {
            this.enabled = enabled;
            this.score = score;
            this.stars = stars;
        }

    }

    /**
     * Holds a chapter's enabled flag and its level array; serialized as one element of the level
     * settings JSON array, with the keys enabled and chapterLevels.
     */
    private static class ChapterInfo { // level property setting
        private boolean enabled;
        private LevelInfo[] chapterLevels;

        ChapterInfo(boolean enabled, LevelInfo[] chapterLevels) {
            this.enabled = enabled;
            this.chapterLevels = chapterLevels;
        }
    }

    /**
     * The freeShootLevels flag on load and save picks which file set, free-shoot or normal, backs
     * the same structure of six chapters with twenty levels each.
     */
    static final class LevelSetting { // Level property setting
        // default settings
        ChapterInfo[] allLevelSetting = {null, null, null, null, null, null};

        /**
         * Preallocates every chapter and level so that the load loop and the setters can assign
         * fields without null checks.
         */
        LevelSetting() { // constructor of LevelSetting classs
            for (int i = 0; i < 6; i++) {
                allLevelSetting[i] = new ChapterInfo(false, new LevelInfo[]{
                        null, null, null, null, null,
                        null, null, null, null, null,
                        null, null, null, null, null,
                        null, null, null, null, null});
                for (int j = 0; j < 20; j++) {
                    allLevelSetting[i].chapterLevels[j] = new LevelInfo(false, 0, 0);
                }
            }
        }

        /**
         * Same three-tier fallback as loadPropertySetting, with freeShootLevels choosing between
         * the freeSettings and levelSettings file names; an exception from the default tier leaves
         * the method.
         */
        public void loadLevelSetting(boolean initLevels, boolean freeShootLevels) { // read db file or reserve db file or default json file for Level setting

            JsonValue base;
            arrList.clear();
            FileHandle file1;
            if (freeShootLevels){
                file1 = Gdx.files.local("settingsAndStatus/freeSettingsUser.json");
            } else {
                file1 = Gdx.files.local("settingsAndStatus/levelSettingsUser.json");
            }
            deleteFile(file1);
            try { // read level setting from encoded level db file..
                deleteFile(file1);
                if (freeShootLevels){
                    decodeFile(Gdx.files.local("settingsAndStatus/freeSettingsUser.db"),file1);
                } else {
                    decodeFile(Gdx.files.local("settingsAndStatus/levelSettingsUser.db"),file1);
                }

                if (freeShootLevels){
                    base = json.parse (Gdx.files.local ("settingsAndStatus/freeSettingsUser.json"));
                } else {
                    base = json.parse (Gdx.files.local ("settingsAndStatus/levelSettingsUser.json"));
                }

                deleteFile(file1);
            } catch(Exception e) { // read level setting from encoded bakup level db file..
                try {
                    deleteFile(file1);
                    if (freeShootLevels){
                        decodeFile(Gdx.files.local("settingsAndStatus/freeSettingsUserB.db"),file1);
                        base = jsonB.parse (Gdx.files.local ("settingsAndStatus/freeSettingsUser.json"));
                    } else {
                        decodeFile(Gdx.files.local("settingsAndStatus/levelSettingsUserB.db"),file1);
                        base = jsonB.parse (Gdx.files.local ("settingsAndStatus/levelSettingsUser.json"));
                    }

                    deleteFile(file1);
                } catch (Exception e1) { // read level setting from decoded default json file..
                    deleteFile(file1);
                    FileHandle file2;
                    if (freeShootLevels){
                        file2 = Gdx.files.internal("settingsAndStatus/freeSettings.db");
                        file1 = Gdx.files.local ("settingsAndStatus/freeSettings.json");
                        deleteFile(file1);
                        decodeFile(file2, file1);
                        base = json2.parse (Gdx.files.local ("settingsAndStatus/freeSettings.json"));
                    } else {
                        file2 = Gdx.files.internal("settingsAndStatus/levelSettings.db");
                        file1 = Gdx.files.local ("settingsAndStatus/levelSettings.json");
                        deleteFile(file1);
                        decodeFile(file2, file1);
                        base = json2.parse (Gdx.files.local ("settingsAndStatus/levelSettings.json"));
                    }
                    deleteFile(file1);
                    // default values including chapter 0 / level 0
                    for (int ind1 = 0; ind1 < allLevelSetting.length; ind1++) {
                        allLevelSetting[ind1].enabled = false;
                        for (int ind2 = 0; ind2 < allLevelSetting[ind1].chapterLevels.length; ind2++) {
                            allLevelSetting[ind1].chapterLevels[ind2].enabled = false;
                            allLevelSetting[ind1].chapterLevels[ind2].score = 0;
                            allLevelSetting[ind1].chapterLevels[ind2].stars = 0;
                        }
                    }
                    allLevelSetting[0].enabled = true;
                    allLevelSetting[0].chapterLevels[0].enabled = true;
                }
            }

            int indChapter = 0;
            // The JSON root is an array of chapters read by position: more than six chapters, or
            // more than twenty levels in one chapter, would run past the preallocated arrays, and
            // missing entries keep their current values.
            for (JsonValue Jchapter : base.iterator()) {
                allLevelSetting[indChapter].enabled = Jchapter.getBoolean("enabled");
                int indLevel = 0;
                for (JsonValue Jlevel : Jchapter.get("chapterLevels").iterator()) {
                    allLevelSetting[indChapter].chapterLevels[indLevel].enabled = Jlevel.getBoolean("enabled");
                    allLevelSetting[indChapter].chapterLevels[indLevel].score = Jlevel.getInt("score");
                    allLevelSetting[indChapter].chapterLevels[indLevel].stars = Jlevel.getInt("stars");
                    indLevel++;
                }
                indChapter++;
            }
        }

        /**
         * Mirrors savePropertySetting: back up the current user .db to its B file, write the
         * chapter array as JSON, encode it into the user .db and delete the JSON.
         */
        public void saveLevelSetting(boolean freeShootLevels) {
            FileHandle file1, file2;
            if (freeShootLevels) {
                file2 = Gdx.files.local("settingsAndStatus/freeSettingsUser.db");
            } else {
                file2 = Gdx.files.local("settingsAndStatus/levelSettingsUser.db");
            }

            try {
                if (file2.exists()) {
                    if (freeShootLevels) {
                        file2.copyTo(Gdx.files.local("settingsAndStatus/freeSettingsUserB.db"));
                    } else {
                        file2.copyTo(Gdx.files.local("settingsAndStatus/levelSettingsUserB.db"));
                    }
                }
            } catch (Exception e) {
            }

            if (freeShootLevels) {
                file1 = Gdx.files.local("settingsAndStatus/freeSettingsUser.json");
            } else {
                file1 = Gdx.files.local("settingsAndStatus/levelSettingsUser.json");
            }

            Json json = new Json();
            json.setTypeName(null);
            json.setUsePrototypes(false);
            json.setIgnoreUnknownFields(true);
            json.setOutputType(JsonWriter.OutputType.json);
            json.toJson(allLevelSetting, LevelSetting.class);
            // The root is serialized as a JSON array of ChapterInfo objects, which matches the
            // loader iterating directly over base.
            file1.writeString(json.prettyPrint(allLevelSetting), false);
            encodeFile(file1,file2,true);
        }

        // interactive functions
        public void setChapterStatus(int chapter, boolean state) {
            allLevelSetting[chapter].enabled = state;
        }

        /**
         * enabled is always set. Score and stars are each skipped when passed -1; otherwise they
         * are replaced only if higher, or when force is true. Example: with a stored score of 500
         * and a new 300, the score stays 500 without force and becomes 300 with force; -1 leaves
         * 500 even with force.
         */
        public void setLevelStatus(int chapter, int level, boolean state, int score, int stars, boolean force) {
            allLevelSetting[chapter].chapterLevels[level].enabled = state;
            if (score != -1) {
                if ((score > allLevelSetting[chapter].chapterLevels[level].score) || force) {
                    allLevelSetting[chapter].chapterLevels[level].score = score;
                }
            }
            if (stars != -1) {
                if ((stars > allLevelSetting[chapter].chapterLevels[level].stars) || force) {
                    allLevelSetting[chapter].chapterLevels[level].stars = stars;
                }
            }
        }

        public boolean isChapterEnabled(int chapter) {
            return allLevelSetting[chapter].enabled;
        }

        /**
         * Counts the levels of the chapter's twenty that have a score above zero; an unlocked
         * level with no score is not counted.
         */
        public int getChStatusPassed(int chapter) {
            int status = 0;
            for (int i = 0; i < 20; i++) {
                if (getScore(chapter,i) > 0) {
                    status++;
                }
            }
            return status;
        }

        /**
         * Integer average of stars over the levels with a score above zero. Example: scored levels
         * with 3, 2 and 2 stars give 7 / 3 = 2; a chapter with no scored level returns 0 instead
         * of dividing by zero.
         */
        public int getChStatusStars(int chapter) {
            int status = 0;
            int count = 0;
            for (int i = 0; i < 20; i++) {
                if (getScore(chapter,i) > 0) {
                    status = status + getStars(chapter,i);
                    count++;
                }
            }
            if (count > 0) {
                return (status / count);
            } else {
                return 0;
            }
        }

        public boolean isLevelEnabled(int chapter, int level) {
            return allLevelSetting[chapter].chapterLevels[level].enabled;
        }

        public int getStars(int chapter, int level) {
            return allLevelSetting[chapter].chapterLevels[level].stars;
        }

        public int getScore(int chapter, int level) {
            return allLevelSetting[chapter].chapterLevels[level].score;
        }
    }

//==================================================================
// Basic Setting
//==================================================================

    private static class BasicInfo { // basic parameter settings
        /**
         * Serialized directly as the basic settings JSON object, so these field names are the keys
         * loadBasicSetting reads one by one.
         */
        private boolean soundOn;
        private boolean musicOn;
        private int fwSelected;
        private boolean tip0;
        private boolean tip1;
        private boolean tip2;
        private boolean tip3;
        private boolean tip4;
        private boolean tip5;
        private int lockCh;
        private int lockLevel;
        private int adsStatus;
        private boolean unlockChStatus;

        BasicInfo(boolean soundOn, boolean musicOn, int fwSelected, boolean tip0, boolean tip1, boolean tip2, boolean tip3, boolean tip4, boolean tip5, int lockCh, int lockLevel, int adsStaus, boolean unlockCH) {
            this.soundOn = soundOn;
            this.musicOn = musicOn;
            this.fwSelected = fwSelected;
            this.tip0 = tip0;
            this.tip1 = tip1;
            this.tip2 = tip2;
            this.tip3 = tip3;
            this.tip4 = tip4;
            this.tip5 = tip5;
            this.lockCh = lockCh;
            this.lockLevel = lockLevel;
            this.adsStatus = adsStaus;
            this.unlockChStatus = unlockCH;
        }

    }

    /**
     * Holds one BasicInfo with sound and music on and every tip flag false until loadBasicSetting
     * replaces the values.
     */
    static final class BasicSetting { // basic parameter settings
        // default settings
        BasicInfo basicInfo = new BasicInfo(true, true,0,false,false,false,false,false,false,-1,-1,0,false);

        /**
         * Two tiers only: the user settingsUser.db, then the bundled settings.db; there is no
         * backup file, and saveBasicSetting makes none.
         */
        public void loadBasicSetting() { // read db file or default json file for basic setting

            JsonValue base;
            FileHandle file1 = Gdx.files.local("settingsAndStatus/settingsUser.json");
            deleteFile(file1);
            try { // read basic setting from encoded db file..
                deleteFile(file1);
                decodeFile(Gdx.files.local("settingsAndStatus/settingsUser.db"),file1);
                base = json.parse (Gdx.files.local ("settingsAndStatus/settingsUser.json"));
                deleteFile(file1);
            } catch(Exception e) {
                // read basic setting from decoded default json file..
                deleteFile(file1);
                FileHandle file2 = Gdx.files.internal("settingsAndStatus/settings.db");
                file1 = Gdx.files.local ("settingsAndStatus/settings.json");
                deleteFile(file1);
                decodeFile(file2, file1);
                base = json2.parse (Gdx.files.local ("settingsAndStatus/settings.json"));
                deleteFile(file1);
            }

            // convert parameter from Json file
            try { basicInfo.soundOn = base.getBoolean("soundOn"); } catch(Exception e) { basicInfo.soundOn = true;}
            // Each field is read in its own try, so a missing or mistyped key takes its fallback
            // without disturbing the others; the tip fallbacks are true, while the field
            // initializer sets them false.
            try { basicInfo.musicOn = base.getBoolean("musicOn"); } catch(Exception e) { basicInfo.musicOn = true;}
            try {
                basicInfo.fwSelected = base.getInt("fwSelected");
                // Values outside 0 to 4 are reset to 0, keeping the selection within the five
                // firework slots of PropertySetting.
                if ((basicInfo.fwSelected > 4) || (basicInfo.fwSelected < 0)) {
                    basicInfo.fwSelected = 0;
                }
            } catch(Exception e) { basicInfo.fwSelected = 0;}
            try { basicInfo.tip0 = base.getBoolean("tip0"); } catch(Exception e) { basicInfo.tip0 = true; }
            try { basicInfo.tip1 = base.getBoolean("tip1"); } catch(Exception e) { basicInfo.tip1 = true; }
            try { basicInfo.tip2 = base.getBoolean("tip2"); } catch(Exception e) { basicInfo.tip2 = true; }
            try { basicInfo.tip3 = base.getBoolean("tip3"); } catch(Exception e) { basicInfo.tip3 = true; }
            try { basicInfo.tip4 = base.getBoolean("tip4"); } catch(Exception e) { basicInfo.tip4 = true; }
            try { basicInfo.tip5 = base.getBoolean("tip5"); } catch(Exception e) { basicInfo.tip5 = true; }
            // -1 is the fallback for both lock fields, the same as their initial value.
            try { basicInfo.lockCh = base.getInt("lockCh"); } catch(Exception e) { basicInfo.lockCh = -1;}
            try { basicInfo.lockLevel = base.getInt("lockLevel"); } catch(Exception e) { basicInfo.lockLevel = -1;}
            try { basicInfo.adsStatus = base.getInt("adsStatus"); } catch(Exception e) { basicInfo.adsStatus = 0;}
            try { basicInfo.unlockChStatus = base.getBoolean("unlockChStatus"); } catch(Exception e) { basicInfo.unlockChStatus = false;}
        }

        /**
         * Unlike the other savers, no copy of the existing user .db is taken before it is
         * overwritten; the JSON is written, encoded into settingsUser.db and deleted.
         */
        public void saveBasicSetting() { // save basic setting as encoded db file

            FileHandle file2 = Gdx.files.local("settingsAndStatus/settingsUser.db");
            FileHandle file1 = Gdx.files.local("settingsAndStatus/settingsUser.json");
            Json json = new Json();
            json.setTypeName(null);
            json.setUsePrototypes(false);
            json.setIgnoreUnknownFields(true);
            json.setOutputType(JsonWriter.OutputType.json);
            json.toJson(basicInfo,BasicSetting.class);
            file1.writeString(json.prettyPrint(basicInfo),false);
            encodeFile(file1,file2,true);
        }

        // interactive functions
        public void setSoundOn(boolean state) {
            basicInfo.soundOn = state;
        }

        public void setMusicOn(boolean state) {
            basicInfo.musicOn = state;
        }

        public void setFwSelected(int state) {
            basicInfo.fwSelected = state;
        }

        public void setTip0(boolean state) {
            basicInfo.tip0 = state;
        }

        public void setTip1(boolean state) {
            basicInfo.tip1 = state;
        }

        public void setTip2(boolean state) {
            basicInfo.tip2 = state;
        }

        public void setTip3(boolean state) {
            basicInfo.tip3 = state;
        }

        public void setTip4(boolean state) {
            basicInfo.tip4 = state;
        }

        public void setTip5(boolean state) {
            basicInfo.tip5 = state;
        }

        /**
         * Sets the chapter and the level together so that they stay a pair.
         */
        public void setLock(int lockCh, int lockLevel) {
            basicInfo.lockCh = lockCh;
            basicInfo.lockLevel = lockLevel;
        }

        public void setAdsStatus(int state) {
            basicInfo.adsStatus = state;
        }

        public void setUnlockChStatus(boolean state) {
            basicInfo.unlockChStatus = state;
        }

        public boolean getSoundOn() {
            return basicInfo.soundOn;
        }

        public boolean getMusicOn() {
            return basicInfo.musicOn;
        }

        public int getFwSelected() {
            return basicInfo.fwSelected;
        }

        public boolean getTip0() {
            return basicInfo.tip0;
        }

        public boolean getTip1() {
            return basicInfo.tip1;
        }

        public boolean getTip2() {
            return basicInfo.tip2;
        }

        public boolean getTip3() {
            return basicInfo.tip3;
        }

        public boolean getTip4() {
            return basicInfo.tip4;
        }

        public boolean getTip5() {
            return basicInfo.tip5;
        }

        public int getLockCh() {
            return basicInfo.lockCh;
        }

        public int getLockLevel() {
            return basicInfo.lockLevel;
        }

        public int getAdsStatus() {
            return basicInfo.adsStatus;
        }

        public boolean getUnlockChStatus() {
            return basicInfo.unlockChStatus;
        }
    }
}
