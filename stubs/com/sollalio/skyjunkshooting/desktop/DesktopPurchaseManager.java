// Stand-in for the app store's gdx-pay PurchaseManager, which is not rebuilt here. It answers
// unpaid: a purchase fails as nothing was paid, and a restore returns no item. Only a test's own
// call (markPaid) makes an item paid; such an item is then bought and restored.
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
        if (paid.contains(identifier, false)) {
            observer.handlePurchase(transaction(identifier));
            return;
        }
        observer.handlePurchaseError(new GdxRuntimeException("No store on this platform: " + identifier + " was not paid"));
    }

    @Override
    public void purchaseRestore() {
        Transaction[] transactions = new Transaction[paid.size];
        for (int i = 0; i < paid.size; i++) transactions[i] = transaction(paid.get(i));
        observer.handleRestore(transactions);
    }

    private Transaction transaction(String identifier) {
        Transaction transaction = new Transaction();
        transaction.setIdentifier(identifier);
        transaction.setStoreName(storeName());
        return transaction;
    }

    @Override public Information getInformation(String identifier) { return Information.UNAVAILABLE; }
}
