package dk.garsanix.nanomap.geom;

// Empty interface used as marker

public interface Tag {
}
