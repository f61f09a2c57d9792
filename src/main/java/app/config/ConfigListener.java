package app.config;

public interface ConfigListener {
}
