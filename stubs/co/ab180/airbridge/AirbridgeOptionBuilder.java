// Stand-in for the attribution service's SDK option builder (not served here).
package co.ab180.airbridge;

public final class AirbridgeOptionBuilder {
    private final String name;
    private final String token;

    public AirbridgeOptionBuilder(String name, String token) {
        this.name = name;
        this.token = token;
    }

    public AirbridgeOption build() {
        return new AirbridgeOption(name, token);
    }
}
