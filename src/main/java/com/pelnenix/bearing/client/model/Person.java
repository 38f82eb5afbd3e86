/*
 * A person row whose displayName is the name findFirst read.
 */
package com.pelnenix.bearing.client.model;

public class Person extends BaseModel {

    public String displayName() {
        return name;
    }
}
