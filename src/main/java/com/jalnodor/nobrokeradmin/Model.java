package com.jalnodor.nobrokeradmin;

/**
 * A created-post entry of Users/<uid>/createdPosts, as CommercialDetailsActivity lists them; its
 * rows read their fields from the post itself.
 */
public class Model {

    public Model() {
    }
}
