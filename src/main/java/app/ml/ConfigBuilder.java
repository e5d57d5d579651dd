/*
 * Abstract fluent builder: each setter takes one int, float, long or boolean value and returns a
 * ConfigBuilder so calls can chain, ending in build(), which yields a Config.
 */
package app.ml;

public abstract class ConfigBuilder {
  public ConfigBuilder() {}

  public abstract ConfigBuilder setColor(int affect);

  public abstract ConfigBuilder setRemove(float timerState);

  public abstract ConfigBuilder setWidth(float separator);

  public abstract ConfigBuilder setAxis(float updateSeries);

  public abstract ConfigBuilder setBeta(float mobLin);

  public abstract ConfigBuilder setDensity(float mobLog);

  public abstract ConfigBuilder setCache(float errLin);

  public abstract ConfigBuilder setError(long timerState);

  public abstract ConfigBuilder setIcon(long sessionSongLoc);

  public abstract ConfigBuilder setLine(boolean timerState);

  public abstract ConfigBuilder setValue(boolean rect);

  public abstract Config build();

  /**
   * The int argument is ignored; nothing is set.
   */
  public ConfigBuilder(int i) {}
}
