package com.velneza.time;

/**
 * time 包里的动画类不带 import 地继承 BaseEffects，这里直接沿用 effects 包的实现。
 */
public abstract class BaseEffects extends com.velneza.effects.BaseEffects {
}
