// Stand-in for the app store's gdx-pay PurchaseManager, which is not rebuilt here. It answers
// unpaid: a purchase fails, and a restore returns only the items that a test's own call marked
// paid (none otherwise).
package com.sollalio.skyjunkshooting.desktop;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;

public class DesktopPurchaseManager implements PurchaseManager {
    private PurchaseObserver observer;
    private boolean installed;
    private final Array<String> paid = new Array<>();

    /** For tests only: marks an item as paid, so that a restore returns it. */
    public void markPaid(String identifier) { paid.add(identifier); }

    @Override public String storeName() { return "desktop"; }

    @Override
    public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
        this.observer = observer;
        installed = true;
        observer.handleInstall();
    }

    @Override public boolean installed() { return installed; }

    @Override
    public void dispose() {
        installed = false;
        observer = null;
    }

    @Override
    public void purchase(String identifier) {
        observer.handlePurchaseError(new GdxRuntimeException("No store on this platform: " + identifier + " was not paid"));
    }

    @Override
    public void purchaseRestore() {
        Transaction[] transactions = new Transaction[paid.size];
        for (int i = 0; i < paid.size; i++) {
            transactions[i] = new Transaction();
            transactions[i].setIdentifier(paid.get(i));
            transactions[i].setStoreName(storeName());
        }
        observer.handleRestore(transactions);
    }

    @Override public Information getInformation(String identifier) { return Information.UNAVAILABLE; }
}
