package com.galtedor.adsdk.comm.shape;

/** How an ad image is cut: rounded corners or a circle. */
public enum ShapeType {
    Round, Circle
}
