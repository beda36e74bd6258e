package nl.torrofen.gistech2014;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
