/*
 * A tag row; findFirst reads it from the tag table.
 */
package com.pelnenix.bearing.client.model;

public class Tag extends BaseModel {
}
