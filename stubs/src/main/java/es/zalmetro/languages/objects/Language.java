package es.zalmetro.languages.objects;

/** Stand-in for the Languages plugin's Language: a language code such as "en" or "es" (equal by code). */
public class Language {

	private final String code;

	public Language(String code) {
		this.code = code.toLowerCase();
	}

	public String getCode() {
		return code;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Language && ((Language) o).code.equals(code);
	}

	@Override
	public int hashCode() {
		return code.hashCode();
	}

	@Override
	public String toString() {
		return code;
	}
}
