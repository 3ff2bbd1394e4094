/*
 * The system binds to this Service to reach the authenticator for the app's account type. The
 * Service creates an AbstractAccountAuthenticator once and returns its binder. The authenticator
 * supports no credentials: two callbacks return null and the other five throw
 * UnsupportedOperationException. The account it serves is created directly by
 * SyncAdapter.inicializarSyncAdapter.
 */
package com.talnono.sync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

// Servicio del autenticador de la cuenta local que usa el SyncAdapter (sin credenciales propias).
public class AuthenticatorService extends Service {

    /**
     * Created in onCreate, which the system always runs before onBind, so onBind never sees it
     * null.
     */
    private Autenticador autenticador;

    @Override
    public void onCreate() {
        autenticador = new Autenticador(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client that binds gets the binder of the same authenticator instance.
        return autenticador.getIBinder();
    }

    /**
     * A stub authenticator with no stored tokens or passwords; nothing here talks to a server.
     */
    static class Autenticador extends AbstractAccountAuthenticator {
        Autenticador(Context context) {
            super(context);
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse r, String s) {
            // Property editing, token retrieval, token labels, credential updates and feature
            // checks all throw, so any caller of these paths gets an exception instead of a
            // result.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse r, String s, String s2, String[] strings, Bundle bundle) {
            // Returns null instead of throwing. The real account is added with
            // addAccountExplicitly, which does not go through this callback.
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse r, Account account, Bundle bundle) {
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse r, Account account, String s, Bundle bundle) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String s) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse r, Account account, String s, Bundle bundle) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse r, Account account, String[] strings) {
            throw new UnsupportedOperationException();
        }
    }
}
