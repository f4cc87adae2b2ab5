package com.nornezo.sdk.models.catalog;

import java.io.Serializable;

/**
 * Base of the catalog models. Serializable, so a model can travel in a Bundle.
 */
public class BaseBean implements Serializable {
}
