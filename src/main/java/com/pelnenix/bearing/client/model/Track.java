/*
 * A track row; findFirst reads it from the track table.
 */
package com.pelnenix.bearing.client.model;

public class Track extends BaseModel {
}
