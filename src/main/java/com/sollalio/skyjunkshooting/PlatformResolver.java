/*
 * Wraps a gdx-pay PurchaseManager for in-app purchases. initializeIAP stores the manager, observer
 * and config, and installIAP then installs either that stored manager or, if none was given, the
 * one PurchaseSystem already holds. The purchase, restore and consume calls pass straight to the
 * manager, and they log and do nothing when there is no manager. game.consumeAtInstall records
 * whether the latest restore was started at launch through tryToConsume(true); requestPurchase
 * clears it.
 */
package com.sollalio.skyjunkshooting;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;

/** Class to handle IAP */
public abstract class PlatformResolver {
    protected PurchaseManager mgr;
    PurchaseObserver purchaseObserver;
    PurchaseManagerConfig config;
    public FwGame game;

    public PlatformResolver (final com.sollalio.skyjunkshooting.FwGame gam) {
        this.game = gam;
    }

    /**
     * Must run before installIAP for the stored-manager path. A null manager here makes installIAP
     * fall back to PurchaseSystem.
     */
    public void initializeIAP(PurchaseManager purchaseManager, PurchaseObserver purchaseObserver, PurchaseManagerConfig config) {
        this.mgr = purchaseManager;
        this.purchaseObserver = purchaseObserver;
        this.config = config;
    }

    public void installIAP() {
        if(mgr != null) {
            PurchaseSystem.setManager(mgr);
            mgr.install(purchaseObserver, config, false);
            Gdx.app.log("gdx-pay", "purchasemanager.install() called manually");
        }
        else {
            Gdx.app.log("gdx-pay", "call PurchaseSystem.hasManager() (initializeIAP(): purchaseManager == null)");
            // Fallback path: it adopts the manager PurchaseSystem holds, so later purchase and
            // restore calls work. If there is none, mgr stays null.
            if (PurchaseSystem.hasManager()) {
                mgr = PurchaseSystem.getManager();
                Gdx.app.log("gdx-pay", "PurchaseSystem.install() called (via reflection)");
                PurchaseSystem.install(purchaseObserver, config);
                Gdx.app.log("gdx-pay", "Manager installed");
            }
        }
    }

    public void requestPurchase(String sku) {
        // Cleared before every purchase, so a restore started at launch cannot leave the flag set
        // for a purchase made by the user.
        this.game.consumeAtInstall = false;
        if (mgr != null) {
            mgr.purchase(sku);
            Gdx.app.log("gdx-pay", "purchasemanager.purchase() called");
        }
        else {
            Gdx.app.log("gdx-pay", "ERROR: requestPurchase(): (purchaseManager == null)");
        }
    }

    public void requestPurchaseRestore() {
        if (mgr != null) {
            mgr.purchaseRestore();
            Gdx.app.log("gdx-pay", "purchasemanager.purchaseRestore() called");
        }
        else {
            Gdx.app.log("gdx-pay", "ERROR: requestPurchaseRestore(): (purchaseManager == null)");
        }
    }

    public PurchaseManager getPurchaseManager() {
        return this.mgr;
    }

    /**
     * Returns true when the restore request was issued without throwing. The restored purchases
     * themselves come back through the purchase observer.
     */
    public boolean tryToConsume(boolean atLaunch) {
        if (mgr != null) {
            try{
                if(atLaunch) {
                    this.game.consumeAtInstall = true;
                }
                mgr.purchaseRestore();
                Gdx.app.log("gdx-pay", "tryToConsume: Restored purchases");
                return true;
            } catch (Exception e) {
                Gdx.app.log("gdx-pay","Cannot restore purchases, check connections.");
                return false;
            }
        }
        else {
            Gdx.app.log("gdx-pay", "ERROR: requestPurchaseRestore(): (purchaseManager == null)");
            return false;
        }
    }



    public void dispose() {
        if(mgr != null) {
            Gdx.app.log("gdx-pay", "purchasemanager.dispose() called");
            mgr.dispose();
            // Nulling mgr sends later calls down their null branches and makes a second dispose do
            // nothing.
            mgr = null;
        }
    }
}
