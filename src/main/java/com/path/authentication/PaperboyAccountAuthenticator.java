/*
 * Injectable account authenticator that inherits all behaviour from BaseAccountAuthenticator and
 * only gives the injector an empty constructor.
 */
package com.path.authentication;

import com.path.base.authentication.BaseAccountAuthenticator;

import javax.inject.Inject;

public class PaperboyAccountAuthenticator extends BaseAccountAuthenticator {
    @Inject
    public PaperboyAccountAuthenticator() {

    }
}
