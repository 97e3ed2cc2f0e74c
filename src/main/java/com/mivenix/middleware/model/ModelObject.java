/*
 * Empty serializable base class that the request and response models extend.
 */
package com.mivenix.middleware.model;

import java.io.Serializable;

public class ModelObject  implements Serializable {
    public ModelObject() {
    }
}
