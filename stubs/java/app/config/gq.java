// Stand-in for the outside newbie-guide library (not served here): told when a guide is shown (a) and
// removed (b).
package app.config;

public interface gq {

    void a(gk controller);

    void b(gk controller);
}
