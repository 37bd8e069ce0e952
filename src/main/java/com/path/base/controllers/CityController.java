/*
 * Holds a CityModel and the web service client as injected singleton dependencies, and declares no
 * methods beyond those inherited from BaseController.
 */
package com.path.base.controllers;

import com.path.base.BaseWebServiceClient;
import com.path.model.CityModel;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CityController extends BaseController {

    private final CityModel cityModel;
    private final BaseWebServiceClient webServiceClient;

    @Inject
    public CityController(BaseWebServiceClient webServiceClient, CityModel cityModel){
        super();
        this.cityModel = cityModel;
        this.webServiceClient = webServiceClient;
    }

}
